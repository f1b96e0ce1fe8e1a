/*
 * Holds the list of level configurations and the player's progress, which is kept in
 * SharedPreferences. Construction reads the levels from a raw JSON resource, or uses three
 * built-in levels if reading fails. It then restores the saved difficulty index and highest level
 * and repairs inconsistent values. Each change is written back at once with apply(), which saves
 * in the background.
 */
package com.dalbefen.thomastraintilepuzzle.pustaka.puzzle.levels;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.dalbefen.thomastraintilepuzzle.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DifficultyManager {

	private static final String TAG = DifficultyManager.class.toString();

    private int difficultyIndex;
    private int highestUserLevel;
    private final RequestQueue requestQueue;
    private final List<LevelConfig> levels;
    private final SharedPreferences prefs;
    private boolean challengesEnabled = false;
    private de.greenrobot.event.EventBus eventBus;

    private int timeLimitMillis = 180000;
    private int hintDelayMillis = 2000;
    private boolean soundEnabled = true;
    private boolean hintsEnabled = false;
    private boolean autoSolve = false;
    private int maxShuffles = 5;
    private int[] defaultMoves = new int[]{60};

    public DifficultyManager(Context context, RequestQueue requestQueue,
			de.greenrobot.event.EventBus eventBus){
		this.eventBus = eventBus;
		this.requestQueue = requestQueue;
		this.levels = loadLevels(context);
		this.prefs = context.getSharedPreferences("puzzli_prefs", Context.MODE_PRIVATE);
		this.difficultyIndex = this.prefs.getInt("difficulty_index", 0);
		this.highestUserLevel = this.prefs.getInt("highest_user_level", 0);
        // When no highest level has been stored but a nonzero index has, the index seeds it. For
        // example, a stored index of 4 with highest 0 gives a highest level of 4, which is then
        // saved.
        if (this.highestUserLevel == 0 && this.difficultyIndex != 0) {
            this.highestUserLevel = this.difficultyIndex;
            saveHighestUserLevel();
        }
		// Clamps a saved index that is past the end of the list to the last level. For example, a
		// saved 12 with 8 levels becomes 7 and is saved again.
		if (this.difficultyIndex >= this.levels.size()) {
			this.difficultyIndex = this.levels.size()-1;
			saveDifficultyIndex();
		}
		this.challengesEnabled = prefs.getBoolean("challenges_enabled", false);
		// An index of 10 or more turns challenges on and persists the flag, so this step runs at
		// most once per stored state.
		if (this.difficultyIndex >= 10 && !this.challengesEnabled) {
			this.challengesEnabled = true;
			enableChallenges();
		}
	}

	private void saveDifficultyIndex() {
		this.prefs.edit().putInt("difficulty_index", difficultyIndex).apply();
	}

	private void enableChallenges() {
		challengesEnabled = true;
		this.prefs.edit().putBoolean("challenges_enabled", true).apply();
	}

    private void saveHighestUserLevel() {
        this.prefs.edit().putInt("highest_user_level", highestUserLevel).apply();
    }

    /**
     * The text must be a top-level JSON array of objects, each holding the five integer keys
     * below, which are passed to the LevelConfig constructor in that order. If a key is missing,
     * get returns null and getAsInt throws. Malformed text makes the parser throw, and nothing
     * here catches it.
     */
    private List<LevelConfig> parseLevels(String jsonText) {
		final JsonArray levelsJson = new JsonParser().parse(jsonText).getAsJsonArray();
		final List<LevelConfig> levels = new ArrayList<LevelConfig>();
		for (JsonElement levelJson : levelsJson) {
			levels.add(new LevelConfig(levelJson.getAsJsonObject().get("num_x_tiles").getAsInt(),
					levelJson.getAsJsonObject().get("knap_moves").getAsInt(),
                    levelJson.getAsJsonObject().get("counter").getAsInt(),
					levelJson.getAsJsonObject().get("rotated_tiles").getAsInt(),
                    levelJson.getAsJsonObject().get("flipped_tiles").getAsInt()));
		}
		return levels;
	}

    /**
     * These are the built-in levels. Each is 2 tiles across with no rotated or flipped tiles, and
     * the second and third values grow from level to level.
     */
    private List<LevelConfig> defaultLevels() {
    	final List<LevelConfig> levels = new ArrayList<LevelConfig>();
        levels.add(new LevelConfig(2, 2, 10, 0, 0));
		levels.add(new LevelConfig(2, 4, 12, 0, 0));
		levels.add(new LevelConfig(2, 6, 14, 0, 0));
		return levels;
	}

    /**
     * Index must be in 0 to size-1, or List.get throws IndexOutOfBoundsException.
     */
    public LevelConfig getLevel(int index) {
        return this.levels.get(index);
    }

	/**
	 * Reads the whole resource as one string. An IOException returns the built-in levels instead.
	 * The finally block closes the stream quietly on both paths.
	 */
	public List<LevelConfig> loadLevels(Context context) {
		final InputStream stream = context.getResources().openRawResource(R.raw.tingkatan);
		String jsonText = null;
		try {
			jsonText = org.apache.commons.io.IOUtils.toString(stream);
		} catch (IOException e) {
			return defaultLevels();
		} finally {
			org.apache.commons.io.IOUtils.closeQuietly(stream);
		}
		if (jsonText != null) {
			return parseLevels(jsonText);
		}
		return null;
	}
}
