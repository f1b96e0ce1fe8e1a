/*
 * Shows the background image full screen and finishes itself after a random delay drawn by
 * GameHelper.randomInt(750, 1500). A static handler posts the finish task once, from onCreate.
 */
package com.dalbefen.thomastraintilepuzzle;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.dalbefen.thomastraintilepuzzle.util.GameHelper;

public class MyLoadAdActivity extends Activity {
    private static Handler handler = new Handler();

    private void scheduleFinish() {
        GameHelper progressHelper = new GameHelper(this);
        int time = progressHelper.randomInt(750, 1500);
        Runnable finishTask = new Runnable() {
            @Override
            public void run() {
                MyLoadAdActivity.this.finish();
            }
        };

        // The delay is in milliseconds, e.g. a draw of 1000 closes the screen one second after
        // onCreate.
        handler.postDelayed(finishTask, time);
    }

    protected void setFullScreen() {
        // hide the status bar on API 19 and newer
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner);
        Picasso.with(this).load(R.drawable.bg).fit().into((ImageView) findViewById(R.id.imgSplash));
        scheduleFinish();
    }
}
