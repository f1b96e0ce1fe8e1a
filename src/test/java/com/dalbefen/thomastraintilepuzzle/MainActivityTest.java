/*
 * Robolectric tests of the main menu screen. Each test starts MainActivity through Support.start,
 * clicks its buttons and checks the results through Robolectric shadows and the app's preferences.
 * The sound test reads the SoundPool held in SoundManager's static soundPool field, so it can see
 * which raw effects were played. The other two tests check which screen play opens and the exit
 * confirmation dialog.
 */
package com.dalbefen.thomastraintilepuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.SoundPool;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalbefen.thomastraintilepuzzle.util.SoundManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Reaches the private static pool by reflection. Its shadow keeps a record of every resource
     * played, so clearPlayed must run before a check that a later click played nothing.
     */
    private static ShadowSoundPool sounds() {
        return shadowOf((SoundPool) ReflectionHelpers.getStaticField(SoundManager.class, "soundPool"));
    }

    @Test
    public void soundButtonTogglesSettingIconAndEffects() {
        MainActivity main = Support.start(MainActivity.class, null);
        ImageButton sound = main.findViewById(R.id.btnSound);
        // A first start counts sound as on, shows it so and plays effects.
        assertEquals(R.drawable.ic_volume_on_128, shadowOf(sound.getDrawable()).getCreatedFromResId());
        main.findViewById(R.id.btn_play).performClick();
        assertTrue(sounds().wasResourcePlayed(R.raw.tekan));

        sound.performClick();
        // The default of true passed here would fail the assert if the key were absent, so a pass
        // shows that false was actually written under soundGame.
        assertFalse(Support.prefs().getBoolean("soundGame", true));
        assertEquals(R.drawable.ic_volume_off_128, shadowOf(sound.getDrawable()).getCreatedFromResId());
        // Drops the earlier tekan play, so the next check sees only the click made while muted.
        sounds().clearPlayed();
        main.findViewById(R.id.btn_play).performClick();
        assertFalse(sounds().wasResourcePlayed(R.raw.tekan));

        sound.performClick();
        // Here the default is false, so a pass shows that true was written back.
        assertTrue(Support.prefs().getBoolean("soundGame", false));
        assertEquals(R.drawable.ic_volume_on_128, shadowOf(sound.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void playOpensTheList() {
        MainActivity main = Support.start(MainActivity.class, null);
        main.findViewById(R.id.btn_play).performClick();
        // Robolectric records started activities instead of launching them, and the intent's
        // component names the screen that would open.
        assertEquals(ListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeExiting() {
        MainActivity main = Support.start(MainActivity.class, null);
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure want to exit?", ((TextView) dialog.findViewById(R.id.text_view)).getText().toString());
        dialog.findViewById(R.id.btn_cancel).performClick();
        // Cancel closes the dialog and leaves the activity running.
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // The second back press shows a new dialog, so the latest one is fetched again before
        // confirming.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(main.isFinishing());
    }
}
