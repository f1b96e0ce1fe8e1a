// Stand-in for LabelImageView: an ImageView that draws a text label in its top-left corner.
package com.lid.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LabelImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text;
    private boolean visual;

    public LabelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    public void setLabelText(String text) { this.text = text; invalidate(); }

    public String getLabelText() { return text; }

    public void setLabelVisual(boolean visual) { this.visual = visual; invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!visual || text == null) return;
        float pad = paint.getTextSize() / 2, w = paint.measureText(text) + 2 * pad, h = paint.getTextSize() * 2;
        paint.setColor(0xCC000000);
        canvas.drawRect(0, 0, w, h, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawText(text, pad, h / 2 - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
