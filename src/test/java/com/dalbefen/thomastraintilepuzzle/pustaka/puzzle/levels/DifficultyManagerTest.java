/*
 * Robolectric tests of DifficultyManager. Each test writes a difficulty index to the puzzli_prefs
 * preferences, then builds the manager with the application context and null for its other two
 * arguments. The tests check the level list read by loadLevels and how the constructor treats a
 * stored index past the last level.
 */
package com.dalbefen.thomastraintilepuzzle.pustaka.puzzle.levels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DifficultyManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("puzzli_prefs", Context.MODE_PRIVATE);

    private DifficultyManager withStoredIndex(int index) {
        prefs.edit().putInt("difficulty_index", index).commit();
        return new DifficultyManager(context, null, null);
    }

    @Test
    public void readsTheLevelFile() {
        DifficultyManager manager = withStoredIndex(0);
        // Twenty levels, so valid indexes run from 0 to 19.
        assertEquals(20, manager.loadLevels(context).size());
        LevelConfig first = manager.getLevel(0);
        assertEquals(2, first.numXTiles);
        assertEquals(0, first.rotatedTiles + first.flippedTiles);
        assertTrue(manager.getLevel(10).rotatedTiles > 0);
        assertTrue(manager.getLevel(15).flippedTiles > 0);
        // With index 0 stored, challenges stay off.
        assertFalse(prefs.getBoolean("challenges_enabled", false));
    }

    @Test
    public void storedIndexIsClampedAndSeedsHighestLevelAndChallenges() {
        withStoredIndex(25);
        // An index of 25 is cut to 19, while highest_user_level keeps 25 and challenges are turned
        // on.
        assertEquals(19, prefs.getInt("difficulty_index", 0));
        assertEquals(25, prefs.getInt("highest_user_level", 0));
        assertTrue(prefs.getBoolean("challenges_enabled", false));
    }
}
