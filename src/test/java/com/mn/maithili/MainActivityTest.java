/*
 * Launches MainActivity twice under Robolectric while the VideoServer HTTP server runs, then reads
 * back through Util and SharedPreferences what each launch stored. The first launch must register
 * the device and save the settings, and the second must keep the same user id.
 */
package com.mn.maithili;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.mn.maithili.util.Util;
import com.sun.net.httpserver.HttpServer;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.VideoServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Polls up to 100 times at 50 ms, about five seconds, because the activity's calls finish on
     * other threads; the final assert fails the test if the condition never held.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void launchRegistersTheDeviceAndSavesTheSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences(Util.SHARED_PREFS, Context.MODE_PRIVATE);
        HttpServer server = VideoServer.start(8080);
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            // UtilTest shows that saveSetting raises the open count, so a count of 1 means the
            // first launch's settings are stored and can be checked.
            await(() -> prefs.getInt(Util.APP_OPEN_COUNT, 0) == 1);
            String userId = Util.getUserId(app);
            assertFalse(userId.isEmpty());
            assertEquals("stand-in-key", Util.getYoutubeApiKey(app));
            assertEquals("https://example.com/exit-stub.png", Util.getExitImageLink(app));
            assertEquals("https://example.com/local-ad", Util.getLocalAdImageClickLink(app));
            assertEquals(4, prefs.getInt(Util.LOCAL_AD_IMG_FREQUENCY, 0));

            // The second launch finds the stored id and skips registration; the unchanged id
            // checks that, and a count of 2 marks its settings save.
            Robolectric.buildActivity(MainActivity.class).setup();
            await(() -> prefs.getInt(Util.APP_OPEN_COUNT, 0) == 2);
            assertEquals(userId, Util.getUserId(app));
        } finally {
            server.stop(0);
        }
    }
}
