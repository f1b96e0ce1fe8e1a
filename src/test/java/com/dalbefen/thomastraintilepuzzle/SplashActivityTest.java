/*
 * Robolectric tests of the splash screen's settings fetch. SplashActivity reads the sheet at the
 * URL in the sheets.url system property, stores one row in the app's preferences and opens the
 * main menu. The first test serves the shipped sheet through Support.startFeed. The others point
 * the property at addresses that refuse or never answer, then check the errors logged under the
 * ERROR tag and whether the fetch is retried.
 */
package com.dalbefen.thomastraintilepuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.ServerSocket;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void storesThisGamesRowAndOpensMain() {
        HttpServer feed = Support.startFeed();
        SplashActivity splash = Support.start(SplashActivity.class, null);
        SharedPreferences prefs = Support.prefs();
        // The fetch completes only after the looper has been run repeatedly, so the test waits for
        // game_id before stopping the server.
        assertTrue(Support.waitFor(() -> prefs.contains("game_id")));
        feed.stop(0);
        // The values of this package's row, not of the other game's.
        assertEquals(splash.getPackageName(), prefs.getString("game_id", null));
        assertEquals(2, prefs.getInt("action_left", 0));
        assertEquals("1", prefs.getString("boolean_ads", null));
        assertEquals("100", prefs.getString("admob_percentage", null));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedFetchStoresNothingAndRetries() {
        // Nothing is expected to listen on port 1, so the fetch fails.
        System.setProperty("sheets.url", "http://127.0.0.1:1/");
        SplashActivity splash = Support.start(SplashActivity.class, null);
        // Exactly one error is logged for the failed fetch.
        assertTrue(Support.waitFor(() -> ShadowLog.getLogsForTag("ERROR").size() == 1));
        assertTrue(Support.prefs().getAll().isEmpty());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The retry waits one to two seconds, then fetches again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        // At 999 ms the retry has not yet run, so there is still one error.
        assertEquals(1, ShadowLog.getLogsForTag("ERROR").size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1001));
        // By 2000 ms in all the retry has run. The wait lets its request fail and log a second
        // error.
        assertTrue(Support.waitFor(() -> ShadowLog.getLogsForTag("ERROR").size() == 2));
    }

    @Test
    public void leavingWhileFetchingStopsRetries() throws Exception {
        // A feed that takes the connection and never answers, until it closes.
        ServerSocket silent = new ServerSocket(0);
        System.setProperty("sheets.url", "http://127.0.0.1:" + silent.getLocalPort() + "/");
        // setup takes the screen through to resumed, which starts the fetch, and destroy closes
        // the screen while the request hangs.
        Robolectric.buildActivity(SplashActivity.class).setup().destroy();
        // Closing the socket makes the pending request fail.
        silent.close();
        // The request now fails; neither its error nor a retry reaches the closed screen.
        Thread.sleep(500);
        // Three seconds is past the one-to-two second retry delay, so any retry would have run by
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(ShadowLog.getLogsForTag("ERROR").isEmpty());
    }
}
