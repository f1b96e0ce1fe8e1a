/*
 * Drives the picture list under Robolectric. open() seeds preferences and starts ListActivity; the
 * tests then press the next, prev, first and last page controls and synthesize vertical drags on
 * FlipView. They check the current page, stars, level label, play button and the intent play
 * launches. Page states come from the lock_, level_ and rating_ preferences seeded in open().
 */
package com.dalbefen.thomastraintilepuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dalbefen.thomastraintilepuzzle.adapter.PageAdapter;
import com.dalbefen.thomastraintilepuzzle.pustaka.flipview.FlipView;
import com.eugeneek.smilebar.SmileBar;
import com.lid.lib.LabelImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {
    private ListActivity list;
    private FlipView flip;

    /** Page 1 is unlocked at its third level with three stars; pages 2 and 3 are locked. */
    private void open() {
        // The feed's percentages, here with no ad chance; the list needs them as numbers.
        Support.prefs().edit().putString("admob_percentage", "0").putString("ads_percentage", "0").putBoolean("lock_1", true).putInt("level_1", 2).putInt("rating_1", 3).commit();
        list = Support.start(ListActivity.class, null);
        flip = list.findViewById(R.id.flip_view);
    }

    private void click(int id) {
        list.findViewById(id).performClick();
    }

    /**
     * Sends a down at the centre, two moves and an up through dispatchTouchEvent, so FlipView's
     * intercept sees the gesture first. Negative dy drags up toward the next page. Half the height
     * clears the quarter-height flip threshold whenever the height is at least four touch slops.
     */
    private void drag(float dy) {
        float x = flip.getWidth() / 2f, y = flip.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // i = 0, 1, 2, 3 gives steps 0, 0.5, 1, 1, so the finger moves halfway, then all the
            // way, and lifts there.
            float step = Math.min(i, 2) / 2f;
            flip.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), actions[i], x, y + dy * step, 0));
        }
    }

    private int stars() {
        return ((SmileBar) list.findViewById(R.id.starBar)).getRating();
    }

    @Test
    public void buttonsAndDragFlipThroughThePictures() {
        open();
        assertEquals(4, flip.getPageCount());
        assertEquals("Level 1", ((LabelImageView) flip.findViewById(R.id.img)).getLabelText());
        click(R.id.next);
        assertEquals(1, flip.getCurrentPage());
        // Page 1 reads level_1 = 2 and rating_1 = 3, so it shows three stars and the label "Level
        // 3".
        assertEquals(3, stars());
        assertEquals("Level 3", ((LabelImageView) flip.findViewById(R.id.img)).getLabelText());
        assertEquals(View.VISIBLE, flip.findViewById(R.id.play).getVisibility());
        click(R.id.next);
        // Page 2 has no seeded preferences, so it shows no stars and hides play.
        assertEquals(0, stars());
        assertEquals(View.GONE, flip.findViewById(R.id.play).getVisibility());
        click(R.id.prev);
        assertEquals(1, flip.getCurrentPage());
        flip.findViewById(R.id.last_page).performClick();
        assertEquals(3, flip.getCurrentPage());
        flip.findViewById(R.id.first_page).performClick();
        assertEquals(0, flip.getCurrentPage());
        // Stars follow whichever page a drag lands on, just as with the buttons.
        drag(-flip.getHeight() / 2f);
        assertEquals(1, flip.getCurrentPage());
        assertEquals(3, stars());
        drag(flip.getHeight() / 2f);
        assertEquals(0, flip.getCurrentPage());
    }

    @Test
    public void playOpensOnlyUnlockedPictures() {
        open();
        click(R.id.next);
        flip.findViewById(R.id.play).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(PuzzleActivity.class.getName(), intent.getComponent().getClassName());
        // The extras carry the stored level (2, not the label's 3), the page's asset path and the
        // page index.
        assertEquals(2, intent.getIntExtra("levelPuzzle", 0));
        assertEquals("puzzle/b.png", intent.getStringExtra("path"));
        assertEquals(1, intent.getIntExtra("position", 0));
        click(R.id.next);
        flip.findViewById(R.id.play).performClick();
        // On locked page 2, play starts no activity.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void endsOfTheListAndAnEmptyListStayPut() {
        open();
        click(R.id.prev);
        // At page 0, prev stays put and a downward drag over-flips; the page holds, and log
        // entries under tag "overflip" are expected.
        drag(flip.getHeight() / 2f);
        assertEquals(0, flip.getCurrentPage());
        assertTrue(ShadowLog.getLogsForTag("overflip").size() > 0);
        flip.findViewById(R.id.last_page).performClick();
        click(R.id.next);
        drag(-flip.getHeight() / 2f);
        assertEquals(3, flip.getCurrentPage());

        // With no pages, the empty view shows and FlipView hides; currentPage clamps to 0 and next
        // leaves it there.
        flip.setAdapter(new PageAdapter(list, new ArrayList<>()));
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, flip.getVisibility());
        click(R.id.next);
        assertEquals(0, flip.getCurrentPage());
    }
}
