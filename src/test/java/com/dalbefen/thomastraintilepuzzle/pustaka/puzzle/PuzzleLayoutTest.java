/*
 * Robolectric tests of the puzzle board view on its own. A PuzzleLayout built without attributes
 * is laid out at 300×300 and enabled for moves. The test registers itself on the default EventBus
 * to collect the solved flag of every PuzzleSolvedEvent the board posts. Boards are filled by
 * setup with a Tile of plain 10×10 bitmaps. The tests then read the board's cells, angles and
 * flipped arrays directly and touch cell centres to swap, turn and mirror pieces.
 */
package com.dalbefen.thomastraintilepuzzle.pustaka.puzzle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

@RunWith(RobolectricTestRunner.class)
public class PuzzleLayoutTest {
    private final List<Boolean> events = new ArrayList<>();
    /**
     * JUnit creates a fresh test instance for each test, so events and board start empty every
     * time.
     */
    private final PuzzleLayout board = new PuzzleLayout(RuntimeEnvironment.getApplication(), null);

    @Subscribe
    public void onEvent(PuzzleSolvedEvent event) {
        events.add(event.solved);
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
        // Gives the board a fixed size, so touch can map cell n to the centre of a 100-pixel
        // square.
        board.layout(0, 0, 300, 300);
        board.setTileMovingEnabled(true);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private static Tile tile(int columns, int rows) {
        Bitmap[] pieces = new Bitmap[columns * rows];
        for (int i = 0; i < pieces.length; i++) pieces[i] = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        return new Tile(columns, rows, pieces);
    }

    private void touch(int action, int cell) {
        // Maps a cell index to its centre on a three-column, 300-pixel board, so it fits only 3×3
        // tiles. For example, cell 5 gives x 250 and y 150.
        float x = (cell % 3) * 100 + 50, y = (cell / 3) * 100 + 50;
        board.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private void drag(int from, int to) {
        touch(MotionEvent.ACTION_DOWN, from);
        touch(MotionEvent.ACTION_MOVE, to);
        touch(MotionEvent.ACTION_UP, to);
    }

    @Test
    public void scrambleTurnsAndMirrorsTheGivenCountsAndNeverStartsSolved() {
        board.setup(tile(3, 3), false, 0, 3, 2);
        // With 0 for the third argument no piece moves, and the last two arguments turn 3 pieces
        // to 270 and mirror 2.
        assertArrayEquals(new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8}, board.cells);
        int turned = 0, mirrored = 0;
        for (int i = 0; i < 9; i++) {
            turned += board.angles[i] == 270 ? 1 : 0;
            mirrored += board.flipped[i] ? 1 : 0;
        }
        assertEquals(3, turned);
        assertEquals(2, mirrored);
        // Repeated because scrambling is random: two swaps on a 2×1 board could land back in
        // order, yet the board must never start solved.
        for (int i = 0; i < 30; i++) {
            board.setup(tile(2, 1), false, 2, 0, 0);
            assertFalse(board.isSolved());
        }
    }

    @Test
    public void eachMoveKindPostsOneEventAndTheLastSolves() {
        // One swap on a 3×3 board, with nothing turned or mirrored.
        board.setup(tile(3, 3), false, 1, 0, 0);
        int from = 0;
        while (board.cells[from] == from) from++;
        int to = board.cells[from];
        // A tap on a level without turned tiles is no move.
        touch(MotionEvent.ACTION_DOWN, from);
        touch(MotionEvent.ACTION_UP, from);
        assertTrue(events.isEmpty());
        drag(from, to);
        // The drag that swaps the pair back is a move and solves the board, so its single event is
        // true.
        assertEquals(List.of(true), events);

        // No swaps, with one turned piece and one mirrored piece.
        board.setup(tile(3, 3), false, 0, 1, 1);
        int turned = 0, mirrored = 0;
        while (board.angles[turned] == 0) turned++;
        while (!board.flipped[mirrored]) mirrored++;
        // Four taps on the centre cell bring it back to its starting angle: 270 if it is the
        // turned piece, otherwise 0.
        for (int tap = 0; tap < 4; tap++) {
            touch(MotionEvent.ACTION_DOWN, 4);
            touch(MotionEvent.ACTION_UP, 4);
        }
        assertEquals(board.angles[4], turned == 4 ? 270 : 0);
        // One tap on the turned piece brings it upright.
        touch(MotionEvent.ACTION_DOWN, turned);
        touch(MotionEvent.ACTION_UP, turned);
        touch(MotionEvent.ACTION_DOWN, mirrored);
        // Advancing the looper past the long-press timeout fires the long press without an up
        // event, and that mirrors the piece back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout()));
        assertFalse(board.flipped[mirrored]);
        // The seven events are the first drag, four centre taps, the turn and the mirror. The turn
        // leaves the board still mirrored, so it is false, and the mirror solves it.
        assertEquals(7, events.size());
        assertTrue(events.get(6));
        assertFalse(events.get(5));
    }

    @Test
    public void movesAreIgnoredWhileDisabled() {
        board.setup(tile(3, 3), false, 2, 2, 0);
        // Copied, because the board's own array is what would change.
        int[] cells = board.cells.clone();
        board.setTileMovingEnabled(false);
        drag(0, 8);
        touch(MotionEvent.ACTION_DOWN, 4);
        touch(MotionEvent.ACTION_UP, 4);
        assertArrayEquals(cells, board.cells);
        assertTrue(events.isEmpty());
    }
}
