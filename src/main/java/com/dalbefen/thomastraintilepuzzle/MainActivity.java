/*
 * Start screen: shows the app icon and background, a sound toggle saved in shared preferences, and
 * a play button that opens ListActivity. Ad settings are read from the same "<package>_PREF" file
 * as ListActivity and used to set up a banner and interstitials. The back button asks for
 * confirmation before leaving. Play and back both step GameHelper's action counter, and an ad is
 * tried when the counter reaches 0.
 */
package com.dalbefen.thomastraintilepuzzle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.google.android.gms.ads.AdSize;
import com.dalbefen.thomastraintilepuzzle.util.BannerAds;
import com.dalbefen.thomastraintilepuzzle.util.ConfirmDialog;
import com.dalbefen.thomastraintilepuzzle.util.GameHelper;
import com.dalbefen.thomastraintilepuzzle.util.InterstitialAds;
import com.dalbefen.thomastraintilepuzzle.util.SoundManager;

public class MainActivity extends Activity {
    SoundManager soundHelper;

    private GameHelper progressHelper;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private boolean soundOn;
    private ImageButton soundButton;
    /**
     * Both refer to this activity, so the anonymous listeners can use it where this would be the
     * listener itself.
     */
    private Activity activity = this;
    private Context context = this;
    private int actionLeft;

    // banner
    private BannerAds adsBanner;

    // start banner and his config
    private String adsEnabled;
    private String admobBannerId;
    private String admobInterstitialId;
    private String admobPercentage;
    private String adsPercentage;
    private String keywordEnabled;
    private String keyword;
    private String startappEnabled;
    private String startappAccount;
    private String startappApp;

    protected void setFullScreen() {
        // hide the status bar on API 19 and newer
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void maybeShowAd() {
        // An ad is tried only when the counter reaches 0; with both flags "1", both networks are
        // asked to show.
        if (progressHelper.decrementActionLeft() == 0) {
            if(startappEnabled.equals("1"))
            {
                // Call the StartApp interstitial
                InterstitialAds.showStartAppAd(MainActivity.this);
            }
            if(adsEnabled.equals("1"))
            {
                InterstitialAds.showInterstitial();
            }
        }
    }

    /**
     * Initializes the SoundManager.
     */
    public void initSoundHelper() {
        // initialize sounds
        soundHelper = new SoundManager();

        // let the volume keys control the music stream
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Get the sound helper
        soundHelper.getInstance();
        soundHelper.init(this);
        soundHelper.loadSounds();
    }

    public void setupSoundButton() {
        // load the sound setting
        soundOn = prefs.getBoolean("soundGame", true);

        // Handle the sound toggle button
        soundButton.setOnClickListener(new SoundToggleListener());

        // The icon is set to match the stored setting at startup.
        if (soundOn)
            soundButton.setImageResource(R.drawable.ic_volume_on_128);
        else
            soundButton.setImageResource(R.drawable.ic_volume_off_128);
    }

    public void loadPreferences()
    {
        // get the shared preferences
        prefs = this.getSharedPreferences(this.getPackageName() + "_PREF", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // get the game settings
        actionLeft = prefs.getInt("action_left", 3);
        // load ads id
        adsEnabled = prefs.getString("boolean_ads", "boolean_ads");
        admobBannerId = prefs.getString("admob_banner", "admob_banner");
        admobInterstitialId = prefs.getString("admob_interstitial", "admob_interstitial");
        admobPercentage = prefs.getString("admob_percentage", "admob_percentage");
        adsPercentage = prefs.getString("ads_percentage", "ads_percentage");
        keywordEnabled = prefs.getString("boolean_keyword", "boolean_keyword");
        keyword = prefs.getString("keyword", "keyword");
        startappAccount = prefs.getString("startapp_acc", "startapp_acc");
        startappApp = prefs.getString("startapp_app", "startapp_app");
        startappEnabled = prefs.getString("boolean_startapp", "boolean_startapp");
    }


    /**
     * Flips soundOn, saves it under "soundGame", swaps the icon, then plays the click sound. The
     * field and the stored value stay equal after each tap.
     */
    private class SoundToggleListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (soundOn) {
                // turn the sound off
                soundOn = false;

                // save the sound setting
                prefsEditor.putBoolean("soundGame", soundOn);
                // commit writes to disk before returning, so the new setting is stored before the
                // icon changes.
                prefsEditor.commit();

                // change the icon
                soundButton.setImageResource(R.drawable.ic_volume_off_128);
            } else if (soundOn == false) {
                // turn the sound on
                soundOn = true;

                // save the sound setting
                prefsEditor.putBoolean("soundGame", soundOn);
                prefsEditor.commit();

                // change the icon
                soundButton.setImageResource(R.drawable.ic_volume_on_128);
            }
            soundHelper.playSound(2);
        }
    }

    @Override
    public void onBackPressed() {
        soundHelper.playSound(2);
        // The dialog's confirm callback calls Activity's own onBackPressed through
        // MainActivity.super. This bypasses this override, which would otherwise open the dialog
        // again instead of leaving.
        ConfirmDialog confirm=new ConfirmDialog(activity);
        confirm.setConfirmText("Yes");
        confirm.setCancelText("No");
        confirm.setConfirmListener(new ConfirmDialog.OnConfirmCallback(){
            @Override
            public void onConfirm() {
                // Exit the app if user says yes
                MainActivity.super.onBackPressed();
            }
        });
        confirm.show("Are you sure want to exit?");
        // The ad check runs as soon as the dialog is shown, whatever the answer.
        maybeShowAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen();
        super.onCreate(savedInstanceState);
        initSoundHelper();
        setContentView(R.layout.activity_main);
        // load my preferences
        loadPreferences();

        // init adsBanner
        adsBanner = new BannerAds(this,
                findViewById(R.id.admob_banner),
                AdSize.BANNER,
                adsEnabled,
                admobBannerId,
                keywordEnabled,
                keyword);

        // initialize the interstitial
        InterstitialAds.initInterstitial(this, adsEnabled, startappEnabled, admobInterstitialId, startappAccount, startappApp, keywordEnabled, keyword);
        // The button must be found before setupSoundButton, which sets its listener and icon.
        soundButton = (ImageButton) findViewById(R.id.btnSound);
        setupSoundButton();

        progressHelper = new GameHelper(this.getApplicationContext());
        // The counter is set to 1 each time this screen is created.
        progressHelper.setActionLeft(1);
        Picasso.with(this)
                .load(R.drawable.icon)
                .fit()
                .centerInside()
                .into((ImageView) findViewById(R.id.imgView));
        Picasso.with(this)
                .load(R.drawable.bg)
                .fit()
                .into((ImageView) findViewById(R.id.bg_main));
        final Button buttonPlay = (Button)findViewById(R.id.btn_play);
        buttonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the click, opens the puzzle list, then runs the ad check.
                soundHelper.playSound(2);
                Intent i=new Intent(context, ListActivity.class);
                startActivity(i);
                maybeShowAd();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Forwards destroy, pause and resume to the banner in step with the activity's lifecycle.
        if (adsBanner != null) {
            adsBanner.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (adsBanner != null) {
            adsBanner.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (adsBanner != null) {
            adsBanner.resume();
        }
    }
}
