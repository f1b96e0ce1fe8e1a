package com.dalbefen.thomastraintilepuzzle.pustaka.puzzle;

import android.graphics.Bitmap;

/**
 * A picture cut into a grid of columns by rows. pieces holds one bitmap per cell in home order,
 * index = row * columns + column, and the pieces are copies that outlive the source picture.
 */
public class Tile {
	public final int columns;
	public final int rows;
	public final Bitmap[] pieces;

	public Tile(int columns, int rows, Bitmap[] pieces) {
		this.columns = columns;
		this.rows = rows;
		this.pieces = pieces;
	}
}
