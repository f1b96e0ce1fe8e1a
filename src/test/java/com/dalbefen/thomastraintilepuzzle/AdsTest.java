/*
 * Runs the ad flow under Robolectric. Preferences shaped like the feed's values turn every ad
 * source on with full percentages, and the test counts messages logged under the tag "Ads" to see
 * which banners and interstitials were shown. It then follows the splash activity that the list
 * launches until that activity finishes.
 */
package com.dalbefen.thomastraintilepuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Counts add up over the whole test, so later assertions expect running totals, e.g. 2
     * interstitial shows after the list flip.
     */
    private static long shown(String what) {
        return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.startsWith(what)).count();
    }

    @Test
    public void feedFlagsPlaceBannerAndShowInterstitialsWhenTheCounterRunsOut() {
        // Both percentages at 100 make every roll hit, and action_left 1 lets one counted action
        // run the counter out.
        Support.prefs().edit().putString("boolean_ads", "1").putString("boolean_startapp", "1")
                .putString("admob_percentage", "100").putString("ads_percentage", "100").putInt("action_left", 1)
                .putString("admob_banner", "ca-app-pub-9/banner77").commit();
        MainActivity main = Support.start(MainActivity.class, null);
        ViewGroup banner = main.findViewById(R.id.admob_banner);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // The trailing space in the prefix keeps an id that merely begins with "banner77" from
        // matching.
        assertEquals(1, shown("banner load ca-app-pub-9/banner77 "));

        main.findViewById(R.id.btn_play).performClick();
        assertEquals(1, shown("interstitial show"));
        assertEquals(1, shown("startapp show"));

        // On the list a flip that runs the counter out rolls both percentages, here sure hits.
        ListActivity list = Support.start(ListActivity.class, null);
        assertTrue(list.findViewById(R.id.flip_view).getHeight() > 0);
        list.findViewById(R.id.next).performClick();
        assertEquals(2, shown("interstitial show"));
        Intent loadAd = shadowOf(list).getNextStartedActivity();
        assertEquals(MyLoadAdActivity.class.getName(), loadAd.getComponent().getClassName());
        MyLoadAdActivity splash = Support.start(MyLoadAdActivity.class, loadAd);
        // idleFor runs the main looper's tasks due within 1500 ms without real waiting; the splash
        // must be finishing by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(splash.isFinishing());
    }
}
