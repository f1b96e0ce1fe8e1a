package com.dalbefen.thomastraintilepuzzle.pustaka.puzzle;

import android.graphics.Bitmap;

import com.dalbefen.thomastraintilepuzzle.pustaka.puzzle.levels.LevelConfig;

public class TileFactory {

	/**
	 * Cuts the bitmap into numXTiles columns and as many rows as keeps the pieces nearest to
	 * square, at least one. Column and row edges are spread so the pieces cover every pixel.
	 */
	public static Tile createTile(Bitmap bitmap, LevelConfig levelConfig) {
		final int width = bitmap.getWidth();
		final int height = bitmap.getHeight();
		final int columns = Math.min(Math.max(levelConfig.numXTiles, 1), width);
		final int rows = Math.min(Math.max(Math.round(height * columns / (float) width), 1), height);
		final Bitmap[] pieces = new Bitmap[columns * rows];
		for (int row = 0; row < rows; row++) {
			final int top = row * height / rows;
			final int bottom = (row + 1) * height / rows;
			for (int column = 0; column < columns; column++) {
				final int left = column * width / columns;
				final int right = (column + 1) * width / columns;
				Bitmap piece = Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
				// A piece covering the whole bitmap may come back as the bitmap itself, which the
				// caller recycles.
				if (piece == bitmap) {
					piece = bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
				}
				pieces[row * columns + column] = piece;
			}
		}
		return new Tile(columns, rows, pieces);
	}
}
