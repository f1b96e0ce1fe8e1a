// Stand-in for the SmileBar rating view: five circles, the first `rating` of them filled.
package com.eugeneek.smilebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SmileBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int rating;

    public SmileBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFC107);
        paint.setStrokeWidth(3);
    }

    public void setRating(int rating) {
        if (rating == this.rating) return;
        this.rating = rating;
        invalidate();
    }

    public int getRating() { return rating; }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / 5f, r = Math.min(cell, getHeight()) * 0.4f;
        for (int i = 0; i < 5; i++) {
            paint.setStyle(i < rating ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(cell * (i + 0.5f), getHeight() / 2f, r, paint);
        }
    }
}
