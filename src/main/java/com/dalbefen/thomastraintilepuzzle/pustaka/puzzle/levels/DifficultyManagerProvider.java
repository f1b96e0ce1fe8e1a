package com.dalbefen.thomastraintilepuzzle.pustaka.puzzle.levels;

import android.content.Context;

import com.a.a.a.h;

public final class DifficultyManagerProvider {

    private static DifficultyManager instance = null;

    /**
     * Returns the one shared instance; once it exists, the context and event bus passed on later
     * calls are ignored.
     */
    public static DifficultyManager getInstance(Context context, de.greenrobot.event.c eventBus) {
        if (instance==null) {
            synchronized (DifficultyManager.class) {
                instance = new DifficultyManager(context,
                                                 h.a(context),
                                                 eventBus);
            }
        }
        return instance;
    }

}
