package com.dalbefen.thomastraintilepuzzle.pustaka.puzzle;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dalbefen.thomastraintilepuzzle.pustaka.puzzle.levels.DisplayUtils;

import java.util.Random;

import de.greenrobot.event.EventBus;

/**
 * The puzzle board. Dragging a piece onto another cell swaps the two, a tap turns a piece a
 * quarter turn when the level has rotations, and a long press mirrors it when the level has
 * flips. Every move posts one PuzzleSolvedEvent.
 */
public class PuzzleLayout extends View {

	// cells[cell] is the home index of the piece in that cell. angles and flipped are indexed by
	// piece (home index), so they travel with the piece when it is swapped.
	Tile tile;
	int[] cells;
	int[] angles;
	boolean[] flipped;
	boolean hasRotations;
	boolean hasFlips;
	boolean movingEnabled;
	boolean borders = true;
	boolean highlight = true;
	Random random = new Random();

	// 0..1 while pieces slide from home to their scrambled cells
	float progress = 1f;
	private ValueAnimator animator;

	// The cell the current gesture started on, or -1 when there is no gesture or a long press
	// has ended it.
	int touchedCell = -1;
	private boolean dragging;
	private float downX, downY, touchX, touchY;
	private final int touchSlop;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable longPress = new Runnable() {
		@Override
		public void run() {
			final int cell = touchedCell;
			cancelGesture();
			flipped[cells[cell]] ^= true;
			moved();
		}
	};

	private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint borderPaint = new Paint();
	private final Paint highlightPaint = new Paint();
	private final RectF rect = new RectF();
	private final RectF dst = new RectF();
	private final RectF home = new RectF();

	public PuzzleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		borderPaint.setColor(Color.BLACK);
		borderPaint.setStrokeWidth(DisplayUtils.dpToPx(context, 1));
		highlightPaint.setColor(Color.argb(96, 255, 255, 255));
	}

	// Lays the tile's pieces on the grid and scrambles them with the given number of swaps,
	// quarter-turned pieces and mirrored pieces. A null tile clears the board (empty arrays).
	// Both tile effects are turned back on.
	public void setup(Tile tile, boolean animate, int shuffles, int rotations, int flips) {
		if (animator != null) {
			animator.cancel();
		}
		cancelGesture();
		this.tile = tile;
		hasRotations = rotations > 0;
		hasFlips = flips > 0;
		progress = 1f;
		setTileEffects(true, true);
		final int count = tile == null ? 0 : tile.columns * tile.rows;
		cells = new int[count];
		angles = new int[count];
		flipped = new boolean[count];
		if (tile == null) {
			return;
		}
		scramble(shuffles, rotations, flips);
		// Only swaps can cancel out, so a solved board scrambles again. After ten tries (two
		// pieces swapped an even number of times always cancel) one more swap settles it.
		for (int tries = 0; isSolved() && shuffles > 0 && count > 1; tries++) {
			if (tries < 10) {
				scramble(shuffles, rotations, flips);
			} else {
				swap(0, 1);
			}
		}
		if (animate) {
			animator = ValueAnimator.ofFloat(0f, 1f);
			animator.setDuration(400);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					progress = (Float) animation.getAnimatedValue();
					invalidate();
				}
			});
			progress = 0f;
			animator.start();
		}
	}

	private void scramble(int shuffles, int rotations, int flips) {
		final int count = cells.length;
		for (int i = 0; i < count; i++) {
			cells[i] = i;
			angles[i] = 0;
			flipped[i] = false;
		}
		for (int i = 0; i < shuffles && count > 1; i++) {
			final int a = random.nextInt(count);
			swap(a, (a + 1 + random.nextInt(count - 1)) % count);
		}
		for (int i = Math.min(rotations, count); i > 0; ) {
			final int piece = random.nextInt(count);
			if (angles[piece] == 0) {
				angles[piece] = 270;
				i--;
			}
		}
		for (int i = Math.min(flips, count); i > 0; ) {
			final int piece = random.nextInt(count);
			if (!flipped[piece]) {
				flipped[piece] = true;
				i--;
			}
		}
	}

	private void swap(int a, int b) {
		final int piece = cells[a];
		cells[a] = cells[b];
		cells[b] = piece;
	}

	// True when every piece is home, upright and not mirrored; false without a tile.
	boolean isSolved() {
		if (tile == null) {
			return false;
		}
		for (int i = 0; i < cells.length; i++) {
			if (cells[i] != i || angles[i] != 0 || flipped[i]) {
				return false;
			}
		}
		return true;
	}

	public void setTileMovingEnabled(boolean enabled) {
		movingEnabled = enabled;
		if (!enabled) {
			cancelGesture();
		}
	}

	// borders draws the grid lines between pieces; highlight marks the piece being dragged.
	public void setTileEffects(boolean borders, boolean highlight) {
		this.borders = borders;
		this.highlight = highlight;
		invalidate();
	}

	private void cancelGesture() {
		handler.removeCallbacks(longPress);
		touchedCell = -1;
		dragging = false;
		invalidate();
	}

	private void moved() {
		invalidate();
		EventBus.getDefault().post(new PuzzleSolvedEvent(isSolved()));
	}

	private int cellAt(float x, float y) {
		if (tile == null || x < 0 || y < 0 || x >= getWidth() || y >= getHeight()) {
			return -1;
		}
		return (int) (y * tile.rows / getHeight()) * tile.columns + (int) (x * tile.columns / getWidth());
	}

	private boolean beyondSlop(float x, float y) {
		return Math.hypot(x - downX, y - downY) > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (tile == null || !movingEnabled) {
			return false;
		}
		final float x = event.getX();
		final float y = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				cancelGesture();
				touchedCell = cellAt(x, y);
				if (touchedCell < 0) {
					return false;
				}
				if (animator != null) {
					animator.end();
				}
				downX = touchX = x;
				downY = touchY = y;
				if (hasFlips) {
					handler.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (touchedCell >= 0) {
					touchX = x;
					touchY = y;
					if (!dragging && beyondSlop(x, y)) {
						dragging = true;
						handler.removeCallbacks(longPress);
					}
					invalidate();
				}
				break;
			case MotionEvent.ACTION_UP:
				final int from = touchedCell;
				final int to = cellAt(x, y);
				final boolean drag = dragging || beyondSlop(x, y);
				cancelGesture();
				if (from < 0) {
					break;
				} else if (drag && to >= 0 && to != from) {
					swap(from, to);
					moved();
				} else if (!drag && hasRotations) {
					angles[cells[from]] = (angles[cells[from]] + 90) % 360;
					moved();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				cancelGesture();
				break;
		}
		return true;
	}

	private void cellRect(int cell, RectF out) {
		final float width = getWidth() / (float) tile.columns;
		final float height = getHeight() / (float) tile.rows;
		out.set(0, 0, width, height);
		out.offset(cell % tile.columns * width, cell / tile.columns * height);
	}

	// Draws the piece rotated about the rect's centre and mirrored if flipped, filling the rect.
	private void drawPiece(Canvas canvas, int piece, RectF area) {
		final float cx = area.centerX();
		final float cy = area.centerY();
		if (angles[piece] % 180 == 0) {
			dst.set(area);
		} else {
			dst.set(cx - area.height() / 2, cy - area.width() / 2, cx + area.height() / 2, cy + area.width() / 2);
		}
		canvas.save();
		canvas.rotate(angles[piece], cx, cy);
		if (flipped[piece]) {
			canvas.scale(-1, 1, cx, cy);
		}
		canvas.drawBitmap(tile.pieces[piece], null, dst, bitmapPaint);
		canvas.restore();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (tile == null) {
			return;
		}
		for (int cell = 0; cell < cells.length; cell++) {
			if (cell == touchedCell && dragging) {
				continue;
			}
			cellRect(cell, rect);
			if (progress < 1f) {
				cellRect(cells[cell], home);
				rect.offset((home.left - rect.left) * (1f - progress), (home.top - rect.top) * (1f - progress));
			}
			drawPiece(canvas, cells[cell], rect);
		}
		if (borders) {
			for (int column = 1; column < tile.columns; column++) {
				final float x = column * getWidth() / (float) tile.columns;
				canvas.drawLine(x, 0, x, getHeight(), borderPaint);
			}
			for (int row = 1; row < tile.rows; row++) {
				final float y = row * getHeight() / (float) tile.rows;
				canvas.drawLine(0, y, getWidth(), y, borderPaint);
			}
		}
		if (touchedCell >= 0 && dragging) {
			// The dragged piece follows the finger, on top of the board.
			cellRect(touchedCell, rect);
			rect.offset(touchX - downX, touchY - downY);
			drawPiece(canvas, cells[touchedCell], rect);
			if (highlight) {
				canvas.drawRect(rect, highlightPaint);
			}
		}
	}
}
