/*
 * Shows each puzzle image found in the "puzzle" asset folder as a page of a FlipView, with
 * previous and next buttons, a star rating for the current page, and a play action that opens
 * PuzzleActivity for that page. The page index is also the index into the puzzles list and the
 * suffix of the preference keys "lock_", "level_" and "rating_". onCreate must load preferences
 * before building the ads, and must find starBar and flipView before initFlipView, because
 * updateRating reads both. Interstitials are tried through GameHelper's action counter on play,
 * back and button flips.
 */
package com.dalbefen.thomastraintilepuzzle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.eugeneek.smilebar.SmileBar;
import com.google.android.gms.ads.AdSize;
import com.dalbefen.thomastraintilepuzzle.adapter.PageAdapter;
import com.dalbefen.thomastraintilepuzzle.util.BannerAds;
import com.dalbefen.thomastraintilepuzzle.util.GameHelper;
import com.dalbefen.thomastraintilepuzzle.util.InterstitialAds;
import com.dalbefen.thomastraintilepuzzle.util.SoundManager;
import com.dalbefen.thomastraintilepuzzle.model.ImagePuzzle;
import com.dalbefen.thomastraintilepuzzle.pustaka.flipview.FlipView;
import com.dalbefen.thomastraintilepuzzle.pustaka.flipview.OverFlipMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ListActivity extends Activity implements View.OnClickListener, PageAdapter.OnPageActionListener, FlipView.OnFlipListener, FlipView.OnOverFlipListener {
    private FlipView flipView;
    private Button prevButton;
    private Button nextButton;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Filled by loadPuzzles in asset listing order and passed as the same list to the adapter, so
     * onPlay can index it by the current page.
     */
    private List<ImagePuzzle> puzzles;
    private PageAdapter puzzleAdapter;
    private SmileBar starBar;
    private int actionLeft;

    // banner
    private BannerAds adsBanner;

    // progress
    private GameHelper progressHelper;

    private SoundManager soundHelper;
    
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

    private void initFlipView() {
        try {
            // The adapter and the puzzles field share the one list that loadPuzzles builds.
            puzzleAdapter = new PageAdapter(this, loadPuzzles());
        } catch (IOException e) {
            e.printStackTrace();
        }
        puzzleAdapter.setListener(this);
        flipView.setAdapter(puzzleAdapter);
        flipView.setOnFlipListener(this);
        flipView.peekNext(true);
        flipView.peekPrevious(true);
        flipView.setOverFlipMode(OverFlipMode.GLOW);
        flipView.setEmptyView(findViewById(R.id.empty_view));
        flipView.setOnOverFlipListener(this);
        // Sets the stars for the first page shown; later pages refresh through onFlippedToPage.
        updateRating();
    }

    private List<ImagePuzzle> loadPuzzles() throws IOException {
        List<ImagePuzzle> puzzles = new ArrayList<>();
        AssetManager assetManager = getAssets();
        // AssetManager.list gives the entry names directly under "puzzle". Each entry becomes an
        // ImagePuzzle holding the bare name and its asset path, e.g. "a.png" gives "puzzle/a.png".
        String[] files = assetManager.list("puzzle");
        for (String file : files) {
            ImagePuzzle e = new ImagePuzzle(file, "puzzle/" + file);
            puzzles.add(e);
        }
        this.puzzles = puzzles;
        return puzzles;
    }

    @Override
    public void onPlay() {
        soundHelper.playSound(2);
        // Page 0 is always playable. Any other page needs its boolean stored under "lock_<page>"
        // to be true, e.g. page 3 checks "lock_3"; otherwise the tap only plays the click sound.
        if(prefs.getBoolean("lock_"+ flipView.getCurrentPage(), false)|| flipView.getCurrentPage() == 0)
        {
            Intent i = new Intent(ListActivity.this, PuzzleActivity.class);
            Bundle b = new Bundle();
            // Passes the stored level for this page (0 if none), the image's asset path and the
            // page index, then starts the puzzle screen with request code 1.
            b.putInt("levelPuzzle", prefs.getInt("level_"+flipView.getCurrentPage(), 0));
            b.putString("path", puzzles.get(flipView.getCurrentPage()).getPath());
            b.putInt("position", flipView.getCurrentPage());
            i.putExtras(b);
            startActivityForResult(i, 1);
            // The ad check runs after the puzzle screen has been launched.
            maybeShowInterstitial();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Called by the adapter; flips to the chosen page with animation.
        flipView.smoothFlipTo(position);
    }

    @Override
    public void onFlippedToPage(FlipView view, int position, long id) {
        Log.i("pageflip", "Page: " + position);
        // Refreshes the stars for the page that just came into view.
        updateRating();
    }

    @Override
    public void onOverFlip(FlipView view, OverFlipMode mode, boolean overFlippingPrevious,
                           float overFlipDistance, float flipDistancePerPage) {
        Log.i("overflip", "overFlipDistance = " + overFlipDistance);
    }

    protected void setFullScreen() {
        // hide the status bar on API 19 and newer
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
        }
    }

    protected void updateRating() {
        // The rating for page n is read from "rating_n"; a page never rated shows 0 stars.
        starBar.setRating(prefs.getInt("rating_"+flipView.getCurrentPage(), 0));
    }

    public void maybeShowInterstitial() {
        // decrementActionLeft runs on every call, so each call steps GameHelper's counter; an ad
        // is tried only when it returns 0. If both flags are "1", both networks are asked to show.
        if (progressHelper.decrementActionLeft() == 0) {
            if(startappEnabled.equals("1"))
            {
                // Call the StartApp interstitial
                InterstitialAds.showStartAppAd(ListActivity.this);
            }
            if(adsEnabled.equals("1"))
            {
                InterstitialAds.showInterstitial();
            }
        }
    }

    public void maybeShowAdAfterFlip()
    {
        // Because of the &&, the chance roll with admobPercentage happens only when the counter
        // reaches 0. Both percentages are strings from preferences and are parsed on each call.
        if(progressHelper.decrementActionLeft() == 0 && progressHelper.rollChance(Integer.parseInt(admobPercentage)))
        {
            if(startappEnabled.equals("1"))
            {
                // Call the StartApp interstitial
                InterstitialAds.showStartAppAd(ListActivity.this);
            }
            if(adsEnabled.equals("1"))
            {
                // A second, separate roll with adsPercentage sets the flag passed to
                // showInterstitialOrStart.
                InterstitialAds.showInterstitialOrStart(ListActivity.this, progressHelper.rollChance(Integer.parseInt(adsPercentage)));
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

    public void loadPreferences()
    {
        // get the shared preferences
        prefs = this.getSharedPreferences(this.getPackageName() + "_PREF", Context.MODE_PRIVATE);
        // All ad settings are strings whose defaults equal their key names, so a flag such as
        // adsEnabled counts as on only when "1" was stored.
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

    @Override
    public void onBackPressed() {
        // The sound and the ad check run before super.onBackPressed finishes the activity.
        soundHelper.playSound(2);
        maybeShowInterstitial();
        super.onBackPressed();
   }

    @Override
    public void onClick(View v) {
        // Prev flips only when the current page is above 0. Next flips only when another page
        // follows, e.g. with 5 pages it works from pages 0 to 3. The ad check runs only when a
        // flip happens.
        switch (v.getId())
        {
            case R.id.prev:
                soundHelper.playSound(2);
                if (flipView.getCurrentPage() > 0) {
                    flipView.smoothFlipTo(flipView.getCurrentPage() - 1);
                    maybeShowAdAfterFlip();
                }
                break;
            case R.id.next:
                soundHelper.playSound(2);
                if (flipView.getCurrentPage() + 1 < flipView.getPageCount()) {
                    flipView.smoothFlipTo(flipView.getCurrentPage() + 1);
                    maybeShowAdAfterFlip();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The full-screen window flag is set before the content view is inflated.
        setFullScreen();
        super.onCreate(savedInstanceState);
        initSoundHelper();
        setContentView(R.layout.activity_list);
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

        // load the background
        Picasso.with(this).load(R.drawable.bg).fit().into((ImageView) findViewById(R.id.bg_list));
        progressHelper = new GameHelper(this.getApplicationContext());
        // starBar and flipView must be found before initFlipView, because its updateRating call
        // reads both.
        starBar = (SmileBar) findViewById(R.id.starBar);
        prefs = this.getSharedPreferences(this.getPackageName() + "_PREF", Context.MODE_PRIVATE);
        prevButton = (Button) findViewById(R.id.prev);
        nextButton = (Button) findViewById(R.id.next);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        flipView=(FlipView) findViewById(R.id.flip_view);
        initFlipView();
    }

    @Override
    public void onDestroy() {
        // Forwards destroy, pause and resume to the banner in step with the activity's lifecycle.
        if (adsBanner != null) {
            adsBanner.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adsBanner != null) {
            adsBanner.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Redraws the pages and stars when the activity returns, so preference values changed
        // while another screen was on top appear.
        puzzleAdapter.notifyDataSetChanged();
        updateRating();
        if (adsBanner != null) {
            adsBanner.resume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
