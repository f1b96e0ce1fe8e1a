/*
 * Groups game utilities around the app's "_PREF" SharedPreferences and its bundled assets: a
 * persisted action countdown, random helpers, and saving or applying an asset image. The countdown
 * lives under "action_left_run"; decrementActionLeft lowers it, saveActionLeft refills it from
 * "action_left" on reaching zero, and setActionLeft writes it directly. saveImageToSd and
 * setWallpaper both read from assets, confirm success with a Toast and print stack traces on
 * failure.
 */
package com.dalbefen.thomastraintilepuzzle.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class GameHelper {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private Context context;

    public GameHelper(Context context) {
        this.context = context;

        this.prefs = this.context.getSharedPreferences(this.context.getPackageName() + "_PREF", 0);
    }

    /**
     * Example: with "action_left" unset, a stored 1 is lowered to 0 and saved as 3.
     */
    private void saveActionLeft(int value) {
        // When the counter runs out, it is reset to the configured amount
        if(value==0) {
            value = this.prefs.getInt("action_left", 3);
        }

        this.editor = this.prefs.edit();
        this.editor.putInt("action_left_run", value);
        this.editor.commit();
    }

    public int decrementActionLeft() {
        int action = this.prefs.getInt("action_left_run", 3);

        action--;
        saveActionLeft(action);

        // Returns the value before any refill, so 0 signals that the counter just ran out even
        // though the refilled amount is stored.
        return action;
    }

    public int randomInt(int min, int max) {
        Random random = new Random();

        // The range is min inclusive to max exclusive, e.g. randomInt(2, 5) yields 2, 3 or 4; max
        // must exceed min or nextInt throws IllegalArgumentException.
        int rand = random.nextInt(max - min) + min;

        return rand;
    }

    public void saveImageToSd(String path) {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File file = new File(Environment.getExternalStorageDirectory().toString() + "/TileStudio/Puzzle");
            file.mkdirs();

            FileOutputStream out;
            BufferedOutputStream bos;
            Bitmap image;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 5;

                image = ImageUtils.loadBitmapFromAssets(this.context, path);
                // The output file takes its name from the second path segment, e.g.
                // "puzzles/a.jpg" is saved as a.jpg under TileStudio/Puzzle.
                String split[] = path.split("/");

                out = new FileOutputStream(file.toString() + "/"+split[1]);
                try {
                    bos = new BufferedOutputStream(out);
                    image.compress(Bitmap.CompressFormat.JPEG, 100, bos);

                    bos.flush();
                    bos.close();

                    Toast.makeText(this.context, "Image saved to : /TileStudio/Puzzle", Toast.LENGTH_SHORT).show();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this.context, "SD card was not detected", Toast.LENGTH_SHORT).show();
        }
    }

    public boolean rollChance(int percent) {
        Random rand = new Random();

        int number = rand.nextInt(100);
        // nextInt(100) gives 0 to 99, so percent 30 succeeds on 30 of 100 values; 0 or less never
        // succeeds and 100 or more always does.
        if (number < percent) {
            return true;
        } else {
            return false;
        }
    }

    public void setActionLeft(int value) {
        this.editor = prefs.edit();
        this.editor.putInt("action_left_run", value);
        this.editor.commit();
    }

    public void setWallpaper(String path) {
        InputStream ins = null;

        try {
            ins = context.getAssets().open(path);
            context.setWallpaper(ins);

            Toast.makeText(context, "Wallpaper set", Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs even when open() throws, so the asset stream is closed whether or not the
            // wallpaper was set.
            org.apache.commons.io.IOUtils.closeQuietly(ins);
        }
    }
}
