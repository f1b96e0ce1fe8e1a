package com.dalbefen.thomastraintilepuzzle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

import sheets.SheetServer;

/** Shared setup of the tests and the start: the app's preferences, the feed stand-in, waiting. */
final class Support {
    static SharedPreferences prefs() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getSharedPreferences(context.getPackageName() + "_PREF", Context.MODE_PRIVATE);
    }

    /** Serves the shipped sheet on 127.0.0.1 and points SplashActivity at it. */
    static HttpServer startFeed() {
        HttpServer server = SheetServer.start(0, new File("stubs/sheets"));
        System.setProperty("sheets.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return server;
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper, letting other threads work, until done holds or about 10 s pass. */
    static boolean waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return done.getAsBoolean();
    }

    /** The next activity the given one starts, or null when it starts none in time. */
    static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> next[0] != null || (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
