/*
 * Gathers static helpers around one private SharedPreferences file: saving and reading the user
 * id, API key, exit and local ad links, ad and rate flags, and an app-open counter, plus
 * clipboard, share-sheet, font and tab-margin helpers. saveSetting copies a Setting into that file
 * and bumps the open counter. The should checks read those same keys to decide on ads, the rate
 * dialog or the local ad dialog. Each read falls back to a default when its key is unset, so the
 * checks work before anything is saved.
 */
package com.mn.maithili.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mn.maithili.R;
import com.mn.maithili.model.Setting;

public class Util {

    /**
     * Every helper opens the preferences file by this name, so all keys below live in one store.
     */
    public static final String SHARED_PREFS = "sharedPrefs";
    public static final String USER_ID = "userid";
    public static final String EXIT_IMAGE_LINK = "exitImage";
    public static final String EXIT_IMAGE_CLICK_LINK = "exitImageClick";
    /**
     * Read by the rate and local-ad checks and incremented by both updateAppOpenCount and
     * saveSetting.
     */
    public static final String APP_OPEN_COUNT = "appOpencount";
    public static final String YOUTUBE_API_KEY = "youtubeApi";
    public static final String VIDEO_SHARE_COUNT = "videoShare";
    public static final String VIDEO_FB_SHARE_COUNT = "videoFbShare";
    public static final String ADS_VISIBILITY = "adsVisibility";
    public static final String IS_APP_RATED = "isAppRated";
    public static final String LOCAL_AD_IMG_LINK = "adImgLink";
    public static final String LOCAL_AD_IMG_FREQUENCY = "adImgFreq";
    public static final String LOCAL_AD_IMG_CLICK_LINK = "adImgClickLink";
    public static final String LOCAL_AD_IMG_TYPE = "adImgType";
    /**
     * Font file names that getTypeface resolves under the assets fonts folder.
     */
    public static final String MUKTAVANI_BOLD = "MuktaVaani-Bold.ttf";
    public static final String MUKTAVANI_SEMIBOLD = "MuktaVaani-SemiBold.ttf";
    public static final String MUKTAVANI_MEDIUM = "MuktaVaani-Medium.ttf";

    /**
     * apply updates memory at once and writes to disk in the background, so getUserId sees the new
     * id immediately but no write failure is reported.
     */
    public static void saveUserId(Context context, String userId){

        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USER_ID, userId);
        editor.apply();
    }

    /**
     * Prefixes fonts/, e.g. MUKTAVANI_BOLD gives fonts/MuktaVaani-Bold.ttf, and creates a new
     * Typeface on each call with no caching.
     */
    public static Typeface getTypeface(Context context, String typeface) {
        String typefaceUrl = "fonts/" + typeface;
        return Typeface.createFromAsset(context.getAssets(), typefaceUrl);
    }

    /**
     * Returns an empty string, not null, when no id has been saved.
     */
    public static String getUserId(Context context){

        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sharedPreferences.getString(USER_ID,"");
    }

    /**
     * Defaults to 1 when unset, while updateAppOpenCount and saveSetting start from 0, so the
     * first increment also stores 1.
     */
    public static int getAppOpenCount(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(APP_OPEN_COUNT,1);
    }

    /**
     * Falls back to the R.string.mihir resource until saveYoutubeApiKey or saveSetting stores a
     * key.
     */
    public static String getYoutubeApiKey(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sharedPreferences.getString(YOUTUBE_API_KEY,context.getResources().getString(R.string.mihir));
    }

    public static void updateAppOpenCount(Context context){

        SharedPreferences settings = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // A missing counter counts as 0, so the first call stores 1; a stored 5 becomes 6.
        int count = settings.getInt(APP_OPEN_COUNT, 0);
        count++;

        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(APP_OPEN_COUNT, count);
        editor.apply();
    }

    public static void saveYoutubeApiKey(Context context,String apiKey){
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(YOUTUBE_API_KEY,apiKey);
        editor.apply();
    }


    /**
     * A null text is ignored with no toast; otherwise the clip replaces the clipboard's current
     * content and the Copied toast confirms it.
     */
    public static void copyText(Context context,String text){

        if (text != null){

            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", text);
            clipboardManager.setPrimaryClip(clip);

            Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show();
        }
    }

    public static void shareIntent(Context context,String title,String url){

        // Does nothing when url is null; title only fills the subject extra, and the chooser is
        // titled by the share_via string.
        if (url != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, url);
            context.startActivity(Intent.createChooser(intent,context.getResources().getString(R.string.share_via)));
        }
    }

    public static String getExitImageLink(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);

        // Both exit links default to resource strings until saveSetting stores server values.
        return sharedPreferences.getString(EXIT_IMAGE_LINK, context.getString(R.string.exit_ad_image_default_link));
    }

    public static String getExitImageClickLink(Context context){

        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);

        return sharedPreferences.getString(EXIT_IMAGE_CLICK_LINK, context.getString(R.string.exit_ad_image_click_default_link));
    }

    public static String getLocalAdImageLink(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);

        // The local ad links reuse the exit ad defaults, so before any setting is saved both ads
        // point at the same image and target.
        return sharedPreferences.getString(LOCAL_AD_IMG_LINK, context.getString(R.string.exit_ad_image_default_link));
    }

    public static String getLocalAdImageClickLink(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);

        return sharedPreferences.getString(LOCAL_AD_IMG_CLICK_LINK, context.getString(R.string.exit_ad_image_click_default_link));
    }

    public static String getLocalAdImageType(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sharedPreferences.getString(LOCAL_AD_IMG_TYPE, "app");
    }

    /**
     * Ads show only when all three hold: the stored visibility flag (true by default), at least
     * one share counter nonzero, and the ADS_VISIBILITY resource equal to YES.
     */
    public static boolean shouldShowAds(Context context)    {

        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        int appShareCountReward = sharedPreferences.getInt(VIDEO_SHARE_COUNT, 10);
        int fbShareCountReward = sharedPreferences.getInt(VIDEO_FB_SHARE_COUNT, 1);

        // False only when both counters are exactly 0; e.g. 0 app shares and 1 Facebook share
        // still counts as rewards left, and with the defaults of 10 and 1 it stays true until both
        // keys hold 0.
        boolean shareRewardsLeft = !(appShareCountReward == 0 && fbShareCountReward == 0);

        return sharedPreferences.getBoolean(ADS_VISIBILITY, true) && shareRewardsLeft && context.getString(R.string.ADS_VISIBILITY).equals("YES");
    }

    public static boolean shouldShowRateDialog(Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);

        boolean isAppRated = sharedPreferences.getBoolean(IS_APP_RATED, false);

        // Once saveAppRatedToTrue has run, the dialog never shows again.
        if (isAppRated) {
            return false;
        } else {
            int appOpenCount = sharedPreferences.getInt(APP_OPEN_COUNT, 1);
            // Shows on every third counted open, e.g. counts 3, 6 and 9; the default of 1 keeps it
            // hidden before any count is stored.
            return appOpenCount % 3 == 0;
        }
    }

    public static boolean shouldShowLocalAdsDialog(Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);

        int appOpenFrequency = sharedPreferences.getInt(LOCAL_AD_IMG_FREQUENCY, 0);

        // A frequency of 0, which is also the default, disables the dialog and keeps the modulo
        // below from dividing by zero, which would throw ArithmeticException.
        if (appOpenFrequency == 0) {
            return false;
        } else {
            int appOpenCount = sharedPreferences.getInt(APP_OPEN_COUNT, 1);
            // Shows on counts that are multiples of the frequency, e.g. frequency 4 shows at
            // counts 4, 8 and 12.
            return appOpenCount % appOpenFrequency == 0;
        }
    }

    public static void saveAppRatedToTrue(Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(IS_APP_RATED, true);
        editor.apply();
    }

    public static void saveSetting(Context context, Setting setting) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        // All values go into one editor and are committed together by the single apply at the end.
        editor.putString(EXIT_IMAGE_LINK, setting.getExit_image_link());
        editor.putString(EXIT_IMAGE_CLICK_LINK, setting.getExit_image_click_link());
        editor.putString(YOUTUBE_API_KEY, setting.getYoutube_api_key());
        editor.putString(LOCAL_AD_IMG_CLICK_LINK, setting.getLocal_ad_click_link());
        editor.putInt(LOCAL_AD_IMG_FREQUENCY, setting.getLocal_ad_frequency());
        editor.putString(LOCAL_AD_IMG_TYPE, setting.getLocal_ad_img_type());
        editor.putString(LOCAL_AD_IMG_LINK, setting.getLocal_ad_img_link());

        // Any positive ads_visibility turns ads on; zero or a negative value turns them off, e.g.
        // 2 stores true and 0 stores false.
        if (setting.getAds_visibility()>0) {
            editor.putBoolean(ADS_VISIBILITY, true);
        }
        else {
            editor.putBoolean(ADS_VISIBILITY,false);
        }

        // Also counts an app open, with 0 as the missing default, so the rate and local-ad checks
        // see the new count after this call.
        int count = sharedPreferences.getInt(APP_OPEN_COUNT, 0);
        count++;
        editor.putInt(APP_OPEN_COUNT, count);

        editor.apply();
    }

    public static void reduceMarginsInTabs(TabLayout tabLayout, int marginOffset) {

        // The TabLayout's first child holds the tab views; if it is absent or not a ViewGroup,
        // nothing changes.
        View tabStrip = tabLayout.getChildAt(0);
        if (tabStrip instanceof ViewGroup) {
            ViewGroup tabStripGroup = (ViewGroup) tabStrip;
            for (int i = 0; i < tabStripGroup.getChildCount(); i++) {
                View tabView = tabStripGroup.getChildAt(i);
                // Only tabs whose layout params carry margins change; left and right margins are
                // both set to marginOffset, replacing any existing value.
                if (tabView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) tabView.getLayoutParams()).leftMargin = marginOffset;
                    ((ViewGroup.MarginLayoutParams) tabView.getLayoutParams()).rightMargin = marginOffset;
                }
            }
            // Editing layout params in place does not trigger a new layout by itself, so one pass
            // is requested after all tabs are updated.
            tabLayout.requestLayout();
        }
    }
}
