/*
 * Converts between dp and pixels using the display density, and measures the straight-line
 * distance between two pixel points in dp.
 */
package com.dalbefen.thomastraintilepuzzle.pustaka.puzzle.levels;

import android.content.Context;
import android.graphics.Point;

public class DisplayUtils {

    public static float dpToPx(Context context, float dp) {
        final float densityPixel = context.getResources().getDisplayMetrics().density;
        return dp * densityPixel;
    }

    public static float pxToDp(Context context, float px) {
        final float densityPixel = context.getResources().getDisplayMetrics().density;
        return px / densityPixel;
    }

    private static final Point tmpPoint = new Point();

    /**
     * Takes pixel coordinates and returns dp. For example, (0,0) and (30,40) are 50 px apart,
     * which is 25 dp at density 2.
     */
    public static float distanceDp(float ax, float ay, float bx, float by, Context context) {
        final float dx = ax-bx;
        final float dy = ay-by;
        return pxToDp(context, (float) Math.sqrt(dx * dx + dy * dy));
    }
}
