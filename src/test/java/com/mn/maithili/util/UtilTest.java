/*
 * Checks Util's helpers against Robolectric's application: stored values, the rate, local-ad and
 * ads decisions, fonts from assets, the clipboard, the share chooser and tab margins. Robolectric
 * gives each test a fresh application with empty preferences, so every test starts from the
 * defaults. setting builds a Setting from JSON with Gson, in the shape the server sends.
 */
package com.mn.maithili.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.mn.maithili.R;
import com.mn.maithili.model.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Only the local ad frequency and ads_visibility vary. Gson's lenient parsing accepts the
     * unquoted keys and the single quotes.
     */
    private Setting setting(int frequency, int adsVisibility) {
        return new Gson().fromJson("{exit_image_link:'e', exit_image_click_link:'ec', youtube_api_key:'key',"
                + " local_ad_click_link:'lc', local_ad_frequency:" + frequency + ", local_ad_img_type:'web',"
                + " local_ad_img_link:'l', ads_visibility:" + adsVisibility + "}", Setting.class);
    }

    @Test
    public void userIdIsSavedAndReadBack() {
        // An id that was never saved reads as the empty string, which MainActivity takes as not
        // registered.
        assertEquals("", Util.getUserId(app));
        Util.saveUserId(app, "42");
        assertEquals("42", Util.getUserId(app));
    }

    @Test
    public void rateDialogShowsEveryThirdOpenUntilRated() {
        Util.updateAppOpenCount(app);
        Util.updateAppOpenCount(app);
        assertEquals(2, Util.getAppOpenCount(app));
        assertFalse(Util.shouldShowRateDialog(app));
        Util.updateAppOpenCount(app);
        assertTrue(Util.shouldShowRateDialog(app));
        Util.saveAppRatedToTrue(app);
        assertFalse(Util.shouldShowRateDialog(app));
    }

    @Test
    public void savedSettingsReplaceTheDefaultsAndDriveTheLocalAd() {
        // Before any save, the links fall back to the string resources.
        assertEquals(app.getString(R.string.exit_ad_image_default_link), Util.getLocalAdImageLink(app));
        assertEquals(app.getString(R.string.exit_ad_image_click_default_link), Util.getExitImageClickLink(app));
        Util.saveSetting(app, setting(0, 1));
        // A frequency of 0 gives no local ad.
        assertFalse(Util.shouldShowLocalAdsDialog(app));

        Util.saveSetting(app, setting(3, 1));
        // No updateAppOpenCount has run yet, so this count of 2 comes from the two saveSetting
        // calls, each raising it by one.
        assertEquals(2, Util.getAppOpenCount(app));
        assertFalse(Util.shouldShowLocalAdsDialog(app));
        Util.updateAppOpenCount(app);
        // With frequency 3 the local ad is due at count 3, but it was not due at 2.
        assertTrue(Util.shouldShowLocalAdsDialog(app));
        assertEquals("e", Util.getExitImageLink(app));
        assertEquals("ec", Util.getExitImageClickLink(app));
        assertEquals("l", Util.getLocalAdImageLink(app));
        assertEquals("lc", Util.getLocalAdImageClickLink(app));
        assertEquals("web", Util.getLocalAdImageType(app));
    }

    @Test
    public void adsShowUntilTurnedOffOrBothShareRewardsAreUsed() {
        // Ads show by default. Setting one share count to 0 keeps them on; both at 0 turn them
        // off.
        assertTrue(Util.shouldShowAds(app));
        app.getSharedPreferences(Util.SHARED_PREFS, Context.MODE_PRIVATE).edit().putInt(Util.VIDEO_SHARE_COUNT, 0).apply();
        assertTrue(Util.shouldShowAds(app));
        app.getSharedPreferences(Util.SHARED_PREFS, Context.MODE_PRIVATE).edit().putInt(Util.VIDEO_FB_SHARE_COUNT, 0).apply();
        assertFalse(Util.shouldShowAds(app));
    }

    @Test
    public void settingsWithAdsVisibilityZeroTurnAdsOff() {
        // ads_visibility 0 from the server turns ads off.
        Util.saveSetting(app, setting(0, 0));
        assertFalse(Util.shouldShowAds(app));
    }

    @Test
    public void youtubeKeyFallsBackToTheResource() {
        // With no key saved, the value comes from the mihir string resource.
        assertEquals(app.getString(R.string.mihir), Util.getYoutubeApiKey(app));
        Util.saveYoutubeApiKey(app, "key");
        assertEquals("key", Util.getYoutubeApiKey(app));
    }

    @Test
    public void fontsLoadFromAssets() {
        for (String font : new String[] {Util.MUKTAVANI_BOLD, Util.MUKTAVANI_SEMIBOLD, Util.MUKTAVANI_MEDIUM}) {
            assertNotNull(Util.getTypeface(app, font));
        }
    }

    @Test
    public void copyTextPutsTextOnTheClipboard() {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        Util.copyText(app, "link");
        // A null text leaves the earlier clip in place and does not throw.
        Util.copyText(app, null);
        assertEquals("link", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void shareIntentStartsAChooser() {
        // A null url starts no activity at all.
        Util.shareIntent(app, "title", null);
        assertNull(shadowOf(app).getNextStartedActivity());
        Util.shareIntent(app, "title", "url");
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // The send intent travels inside the chooser as EXTRA_INTENT. The chooser's title is
        // share_via, and the send intent carries the title as subject and the url as text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.share_via), chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("title", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("url", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void reduceMarginsInTabsSetsBothSideMargins() {
        // The tab layout is created in AppTheme, which it styles itself from.
        TabLayout tabs = new TabLayout(new ContextThemeWrapper(app, R.style.AppTheme));
        tabs.addTab(tabs.newTab().setText("a"));
        tabs.addTab(tabs.newTab().setText("b"));
        Util.reduceMarginsInTabs(tabs, 7);
        // The first child of the tab layout is its tab strip, which holds one view per tab; both
        // side margins of each are checked.
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        assertEquals(2, strip.getChildCount());
        for (int i = 0; i < 2; i++) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) strip.getChildAt(i).getLayoutParams();
            assertEquals(7, params.leftMargin);
            assertEquals(7, params.rightMargin);
        }
    }
}
