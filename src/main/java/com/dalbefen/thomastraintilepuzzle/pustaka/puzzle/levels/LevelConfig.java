/*
 * Holds the five integer settings of one level and never changes them. DifficultyManager fills
 * them from JSON keys in constructor order, and toString prints them under those same key names.
 */
package com.dalbefen.thomastraintilepuzzle.pustaka.puzzle.levels;

public class LevelConfig {
    public final int numXTiles;
    public final int knapMoves;
    public final int counter;
    public final int rotatedTiles;
    public final int flippedTiles;

    public LevelConfig(int numXTiles, int knapMoves, int counter, int rotatedTiles, int flippedTiles) {
        this.numXTiles = numXTiles;
        this.knapMoves = knapMoves;
        this.counter = counter;
        this.rotatedTiles = rotatedTiles;
        this.flippedTiles = flippedTiles;
    }

    @Override
    public String toString() {
        return "num_x_tiles=" + numXTiles + ", knap_moves=" + knapMoves + ", counter=" + counter + ", rotated_tiles=" + rotatedTiles + ", flipped_tiles=" + flippedTiles;
    }
}
