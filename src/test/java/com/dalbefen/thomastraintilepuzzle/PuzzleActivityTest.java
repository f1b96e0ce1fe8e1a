/*
 * Robolectric tests of the puzzle screen. Each test opens PuzzleActivity with the extras the
 * picture list passes and waits for the board's tiles. It then drives play either by touching the
 * board or by posting PuzzleSolvedEvent on the default EventBus, where each event counts as one
 * move. The tests check the moves counter, the result panel, the stars and the preferences that
 * hold ratings, unlocked levels and seen tutorials. The Wallpaper shadow keeps the bytes handed to
 * setStream so the wallpaper button can be checked. tearDown takes the current activity off the
 * bus, and tests that reopen the screen call it first so the old screen stops counting events.
 */
package com.dalbefen.thomastraintilepuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalbefen.thomastraintilepuzzle.pustaka.puzzle.PuzzleLayout;
import com.dalbefen.thomastraintilepuzzle.pustaka.puzzle.PuzzleSolvedEvent;
import com.dalbefen.thomastraintilepuzzle.pustaka.puzzle.Tile;
import com.eugeneek.smilebar.SmileBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PuzzleActivityTest.Wallpaper.class)
public class PuzzleActivityTest {
    /** The device's wallpaper. Robolectric's own shadow needs a class that SDK 35 lacks. */
    @Implements(WallpaperManager.class)
    public static class Wallpaper {
        /**
         * Static, so the test can read it after the activity has called setStream. Nothing clears
         * it between tests.
         */
        static byte[] image;

        @Implementation
        protected void setStream(InputStream data) throws IOException {
            // Reads the whole stream, so its length can be compared with the asset file's length.
            image = data.readAllBytes();
        }
    }

    private PuzzleActivity puzzle;

    /** Opens the first picture at the given level, as ListActivity does, and waits for its tiles. */
    private void open(int level) {
        Intent intent = new Intent().putExtra("levelPuzzle", level).putExtra("path", "puzzle/a.png").putExtra("position", 0);
        puzzle = Support.start(PuzzleActivity.class, intent);
        // Runs the main looper until the board's private tile field is non-null. The assert fails
        // if about 10 s pass first.
        assertTrue(Support.waitFor(() -> ReflectionHelpers.getField(board(), "tile") != null));
    }

    @After
    public void tearDown() {
        // Without this, the activity stays registered on the shared bus and would count events
        // posted later, including those meant for a reopened screen.
        EventBus.getDefault().unregister(puzzle);
    }

    private PuzzleLayout board() {
        return puzzle.findViewById(R.id.puzzle_layout);
    }

    private String text(int id) {
        return ((TextView) puzzle.findViewById(id)).getText().toString();
    }

    /**
     * A false event is a move that leaves the picture unsolved, and true is the solving move.
     */
    private void post(boolean solved, int times) {
        for (int i = 0; i < times; i++) EventBus.getDefault().post(new PuzzleSolvedEvent(solved));
    }

    private void touch(int action, float x, float y) {
        // The event goes straight to the board, so x and y are in the board's own coordinates.
        board().dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void solvingTheScrambledPictureWinsAndSavesProgress() {
        open(0);
        assertEquals("10", text(R.id.moves_text_view));
        // Level 0 swaps two tiles of a two-column picture: dragging one onto the other solves it.
        Tile tile = ReflectionHelpers.getField(board(), "tile");
        int[] cells = ReflectionHelpers.getField(board(), "cells");
        // Finds the first cell out of place. In a two-tile swap that tile belongs at cells[from];
        // for example, cells {1,0} gives from 0, dragged onto cell 1.
        int from = 0;
        while (cells[from] == from) from++;
        // Cell size in pixels. Touches aim at cell centres: for example, a 2×1 board 600 wide
        // gives w 300, so cell 1's centre is at x 450.
        float w = board().getWidth() / (float) tile.columns, h = board().getHeight() / (float) tile.rows;
        touch(MotionEvent.ACTION_DOWN, (from % tile.columns + .5f) * w, (from / tile.columns + .5f) * h);
        touch(MotionEvent.ACTION_UP, (cells[from] % tile.columns + .5f) * w, (cells[from] / tile.columns + .5f) * h);

        // The drag counts as one move, so 10 becomes 9.
        assertEquals("9", text(R.id.moves_text_view));
        assertEquals(View.VISIBLE, puzzle.findViewById(R.id.photo_info_layouts).getVisibility());
        assertEquals("Congratulation", text(R.id.photo_title_text_view));
        assertEquals(5, ((SmileBar) puzzle.findViewById(R.id.starBar)).getRating());
        // Nine moves to spare earn the full five stars, kept under rating_0.
        assertEquals(5, Support.prefs().getInt("rating_0", 0));
        // Solving also unlocks the next level.
        assertTrue(Support.prefs().getBoolean("lock_1", false));

        puzzle.findViewById(R.id.next_button).performClick();
        // Next loads level 1, which starts with 12 moves. The load is not immediate, so the test
        // waits for the counter to change.
        assertTrue(Support.waitFor(() -> "12".equals(text(R.id.moves_text_view))));
        assertEquals(View.GONE, puzzle.findViewById(R.id.photo_info_layouts).getVisibility());
    }

    @Test
    public void starsFollowTheMovesLeft() {
        open(0);
        // Ten moves, of which one is needed: nine to spare.
        post(false, 4);
        post(true, 1);
        // Five moves used leave five to spare, which earns 4 stars.
        assertEquals(4, Support.prefs().getInt("rating_0", 0));
        // The first screen must leave the bus before the second opens, or both would count the
        // next events.
        tearDown();
        open(0);
        post(false, 8);
        post(true, 1);
        // Nine moves used leave one to spare, which earns 1 star.
        assertEquals(1, Support.prefs().getInt("rating_0", 0));
    }

    @Test
    public void runningOutOfMovesEndsTheGameAndShuffleRestarts() {
        open(0);
        // Ten unsolved moves use up all of level 0's moves.
        post(false, 10);
        assertEquals(View.VISIBLE, puzzle.findViewById(R.id.photo_info_layouts).getVisibility());
        assertEquals(View.GONE, puzzle.findViewById(R.id.next_button).getVisibility());
        // No rating is stored and next stays hidden when the moves run out.
        assertEquals(0, Support.prefs().getInt("rating_0", 0));
        puzzle.findViewById(R.id.shuffle_button).performClick();
        // Shuffle restarts the same level with its full 10 moves and hides the panel.
        assertTrue(Support.waitFor(() -> "10".equals(text(R.id.moves_text_view))));
        assertEquals(View.GONE, puzzle.findViewById(R.id.photo_info_layouts).getVisibility());
    }

    @Test
    public void nextAfterTheLastLevelCloses() {
        // Index 19 is the last of the 20 levels read in DifficultyManagerTest, so next has no
        // level to load and the screen finishes.
        open(19);
        post(true, 1);
        puzzle.findViewById(R.id.next_button).performClick();
        assertTrue(puzzle.isFinishing());
    }

    @Test
    public void tutorialsShowUntilDismissedForGood() {
        // Level 10 has turned tiles, and opening it shows the rotation tutorial.
        open(10);
        AlertDialog rotation = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rotation.isShowing());
        rotation.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The neutral button stores rotationTutorial as false. The true default in the check means
        // the key must really be written.
        assertTrue(Support.waitFor(() -> !Support.prefs().getBoolean("rotationTutorial", true)));
        // Forgets the dialogs seen so far, so the next check can find none.
        ShadowAlertDialog.reset();
        tearDown();
        open(10);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        tearDown();
        // Level 15 has mirrored tiles and still shows a dialog, so dismissing the rotation
        // tutorial leaves this one.
        open(15);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void panelSavesSetsWallpaperAndGoesHome() {
        open(0);
        puzzle.findViewById(R.id.savetosd).performClick();
        // Until the storage state is set to mounted, the save is refused with this toast.
        assertEquals("SD card was not detected", ShadowToast.getTextOfLatestToast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        puzzle.findViewById(R.id.savetosd).performClick();
        assertEquals("Image saved to : /TileStudio/Puzzle", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "TileStudio/Puzzle/a.png").length() > 0);
        puzzle.findViewById(R.id.wallpaper).performClick();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        // The wallpaper receives the asset's raw bytes: the count equals the size of the picture
        // file in the app's assets.
        assertEquals(new File("src/main/assets/puzzle/a.png").length(), Wallpaper.image.length);
        puzzle.findViewById(R.id.home_button).performClick();
        assertTrue(puzzle.isFinishing());
    }
}
