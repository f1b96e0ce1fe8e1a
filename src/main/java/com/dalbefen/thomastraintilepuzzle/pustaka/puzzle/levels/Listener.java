/*
 * Receives a loaded Tile, which may be null, or a notice that loading was cancelled.
 */
package com.dalbefen.thomastraintilepuzzle.pustaka.puzzle.levels;

import com.dalbefen.thomastraintilepuzzle.pustaka.puzzle.Tile;

public interface Listener {
    void onLoaded(Tile board);
    void onCancelled();
}
