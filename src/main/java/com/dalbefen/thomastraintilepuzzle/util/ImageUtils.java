package com.dalbefen.thomastraintilepuzzle.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {

    /**
     * Returns null if the asset cannot be opened, because the IOException is swallowed.
     */
    public static Bitmap loadBitmapFromAssets(Context context, String assetFileName) {
        AssetManager am = context.getAssets();
        Bitmap bitmap = null;

        try (InputStream stream = am.open(assetFileName)) {
            bitmap = BitmapFactory.decodeStream(stream);
        } catch (IOException e) {}

        return bitmap;
    }

    /**
     * Fills the target size and crops the overflow equally on both sides. The source is recycled,
     * so callers must not use it afterwards. A null source gives null.
     */
    public static Bitmap scaleCenterCrop(Bitmap source, int newWidth, int newHeight) {
        Bitmap dest = null;

        if(source != null ) {
            int sourceWidth = source.getWidth();
            int sourceHeight = source.getHeight();

            // Compute the scaling factors to fit the new height
            // and width, respectively. To cover the final image,
            // the final scaling will be the bigger of these two.
            float xScale = (float) newWidth / sourceWidth;
            float yScale = (float) newHeight / sourceHeight;
            float scale = Math.max(xScale, yScale);
            dest = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

            Paint paint = new Paint();

            // Now get the size of the source bitmap when scaled
            int scaledWidth = (int) (scale * sourceWidth);
            int scaledHeight = (int) (scale * sourceHeight);

            // Let's find out the upper left coordinates if the scaled bitmap
            // should be centered in the new size give by the parameters
            int left = (newWidth - scaledWidth) / 2;
            int top = (newHeight - scaledHeight) / 2;
            Rect targetRect = new Rect(left, top, left + scaledWidth, top + scaledHeight);

            Canvas canvas = new Canvas(dest);

            paint.setFilterBitmap(true);
            paint.setAntiAlias(true);
            paint.setDither(false);

            canvas.drawBitmap(source, null, targetRect, paint);
            source.recycle();
        }


        return dest;
    }
}
