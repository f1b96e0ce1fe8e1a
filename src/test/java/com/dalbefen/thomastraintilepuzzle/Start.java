package com.dalbefen.thomastraintilepuzzle;

import android.app.Activity;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game in its host, Robolectric, with the settings-sheet stand-in: SplashActivity and
 * each screen it opens, printing the screens reached and the settings stored. Run it as the README
 * says; `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        HttpServer feed = Support.startFeed();
        Activity screen = Support.start(SplashActivity.class, null);
        System.out.println("Screen: " + screen.getLocalClassName());
        for (Intent next; (next = Support.nextStarted(screen)) != null; ) {
            screen = Support.start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            System.out.println("Screen: " + screen.getLocalClassName());
        }
        System.out.println("Settings stored: " + Support.prefs().getAll());
        feed.stop(0);
    }
}
