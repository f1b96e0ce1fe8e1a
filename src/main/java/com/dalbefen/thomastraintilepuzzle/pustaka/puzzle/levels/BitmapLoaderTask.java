/*
 * Loads an image from the app's assets on a background thread, scales and center-crops it to the
 * requested width and height, and builds a Tile from it with the level's config. doInBackground
 * hands off to loadTile, which calls loadBitmap and then TileFactory. On the main thread,
 * onPostExecute passes the result to the Listener's onLoaded through deliverResult. A failed load
 * passes a null Tile, and a cancelled task calls the listener's onCancelled instead.
 */
package com.dalbefen.thomastraintilepuzzle.pustaka.puzzle.levels;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.dalbefen.thomastraintilepuzzle.util.ImageUtils;
import com.dalbefen.thomastraintilepuzzle.pustaka.puzzle.Tile;
import com.dalbefen.thomastraintilepuzzle.pustaka.puzzle.TileFactory;

import java.io.InputStream;

public class BitmapLoaderTask extends AsyncTask<Void, Integer, Tile> {

    private String path;
    private Listener listener;
    private int width;
    private int height;
    private LevelConfig levelConfig;
    private AssetManager assets;

    public BitmapLoaderTask(String path, int width, int height, AssetManager assets, LevelConfig levelConfig, Listener listener) {
        this.path = path;
        this.width = width;
        this.height = height;
        this.assets = assets;
        this.levelConfig = levelConfig;
        this.listener = listener;
    }

    /**
     * Any Exception while opening, decoding or cropping leaves the bitmap null. Any other
     * Throwable closes the stream and returns null at once. On both paths the stream is closed and
     * errors from closing are ignored.
     */
    public Bitmap loadBitmap() {
        InputStream stream = null;
        Bitmap bitmap = null;
        try {
            stream = assets.open(path);
            bitmap = ImageUtils.scaleCenterCrop(
                    BitmapFactory.decodeStream(stream),
                    width, height);
        } catch (Exception ioex) {
            // a failed load leaves the bitmap null
        } catch (Throwable error) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception closeError) {
                }
            }
            return null;
        }
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception ioex) {
            }
        }
        return bitmap;
    }

	@Override
	protected Tile doInBackground(Void... params) {
		return loadTile(params);
	}

    protected Tile loadTile(Void... params) {
        Bitmap bitmap = null;
        Tile newTile = null;
        // The raised priority applies to the rest of the decode and tile creation on this worker
        // thread.
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        bitmap = loadBitmap();
        // A null bitmap skips tile creation, so the result stays null.
        if (bitmap != null) {
            newTile = TileFactory.createTile(bitmap, this.levelConfig);
            // Recycled as soon as createTile returns, so nothing may use this bitmap after this
            // point.
            bitmap.recycle();
        }
        return newTile;
    }

	@Override
	protected void onCancelled() {
        this.listener.onCancelled();
	}

    @Override
    protected void onPostExecute(Tile newTile) {
        deliverResult(newTile);
	}

    /**
     * Passes the tile to onLoaded even when it is null. Being protected, a subclass can change how
     * the result is delivered.
     */
    protected void deliverResult(Tile newTile) {
        this.listener.onLoaded(newTile);
    }
}
