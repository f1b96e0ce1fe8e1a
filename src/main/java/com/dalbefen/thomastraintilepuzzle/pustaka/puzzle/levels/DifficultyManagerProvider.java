/*
 * Creates one shared DifficultyManager on first use, with double-checked locking on a volatile
 * field. Only the first call's context and event bus are used, and later calls return the same
 * instance.
 */
package com.dalbefen.thomastraintilepuzzle.pustaka.puzzle.levels;

import android.content.Context;

import com.android.volley.toolbox.Volley;

public final class DifficultyManagerProvider {

    private static volatile DifficultyManager instance = null;

    public static DifficultyManager getInstance(Context context, de.greenrobot.event.EventBus eventBus) {
        if (instance==null) {
            synchronized (DifficultyManager.class) {
                if (instance == null) instance = new DifficultyManager(context,
                                                 Volley.newRequestQueue(context),
                                                 eventBus);
            }
        }
        return instance;
    }

}
