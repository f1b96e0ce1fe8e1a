/*
 * Runs one puzzle screen. onCreate reads the chosen level, image path and list position from the
 * intent, then waits for the first layout pass to measure the board before it calls startLevel.
 * Each level start fetches a LevelConfig, sets up the board with no tile, and loads the bitmap on
 * a background task whose onLoaded or onCancelled callback completes or restarts the setup. Moves
 * arrive as PuzzleSolvedEvent posts on the EventBus, which this activity receives only between
 * onStart and onStop. Each event spends one move and ends either in a win, which saves stars and
 * unlocks the next position, or in a game over at zero.
 */
package com.dalbefen.thomastraintilepuzzle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eugeneek.smilebar.SmileBar;
import com.google.android.gms.ads.AdSize;
import com.dalbefen.thomastraintilepuzzle.util.BannerAds;
import com.dalbefen.thomastraintilepuzzle.util.GameHelper;
import com.dalbefen.thomastraintilepuzzle.util.InterstitialAds;
import com.dalbefen.thomastraintilepuzzle.util.SoundManager;
import com.dalbefen.thomastraintilepuzzle.pustaka.puzzle.PuzzleLayout;
import com.dalbefen.thomastraintilepuzzle.pustaka.puzzle.PuzzleSolvedEvent;
import com.dalbefen.thomastraintilepuzzle.pustaka.puzzle.Tile;
import com.dalbefen.thomastraintilepuzzle.pustaka.puzzle.levels.BitmapLoaderTask;
import com.dalbefen.thomastraintilepuzzle.pustaka.puzzle.levels.DifficultyManager;
import com.dalbefen.thomastraintilepuzzle.pustaka.puzzle.levels.DifficultyManagerProvider;
import com.dalbefen.thomastraintilepuzzle.pustaka.puzzle.levels.LevelConfig;
import com.dalbefen.thomastraintilepuzzle.pustaka.puzzle.levels.Listener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class PuzzleActivity extends Activity implements View.OnClickListener, Listener {
	private BannerAds adsHelper;
	private final EventBus eventBus = EventBus.getDefault();
	private DifficultyManager puzzleRepository;
	private GameHelper imageHelper;
	private LevelConfig puzzleState;
	private PuzzleLayout puzzleLayout;
	private RelativeLayout photoInfoLayout;
	private SmileBar starBar;
	private SoundManager soundPlayer;
	private TextView movesTextView;
	private TextView titleTextView;
	private TextView infoTextView;
	private Button nextButton;
	private Button shuffleButton;
	private Button homeButton;
	private Button saveToSdButton;
	private Button wallpaperButton;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private String imagePath;
	private String keywordEnabled;
	private String adsEnabled;
	private String adsPercentage;
	private String admobPercentage;
	private String keywordText;
	private String admobBanner;
	private String admobInterstitial;
	private String startAppEnabled;
	private String startAppAccount;
	private String startAppApp;
	/**
	 * Chooses whether onLoaded animates the tile setup; loadLevel resets it to false, so each
	 * freshly loaded level animates.
	 */
	private boolean skipAnimation;
	private int actionLeft;
	private int photoPosition;
	/**
	 * Board size in pixels, measured after the first layout pass and handed to BitmapLoaderTask
	 * with the image path.
	 */
	private int layoutHeight;
	private int layoutWidth;
	/**
	 * Index passed to DifficultyManager.getLevel; it starts at the intent's levelPuzzle extra.
	 */
	private int levelNumber;
	/**
	 * Highest level index, one less than the number of loaded levels; when levelNumber equals it,
	 * Next closes the screen instead of advancing.
	 */
	private int lastLevel;
	/**
	 * Moves still available in the current level; reset from LevelConfig.counter at each load and
	 * lowered once per PuzzleSolvedEvent.
	 */
	private int movesLeft = 0;


	/**
	 * Shared entry for first start, shuffle and next level. It shows any tutorial due for
	 * levelNumber, hides the result overlay, then posts loadLevel to the board's queue so it runs
	 * after pending UI-thread work.
	 */
	private void startLevel() {

		showTutorial();

		photoInfoLayout.setVisibility(View.GONE);

		puzzleLayout.post(new Runnable() {

			@Override
			public void run() {
				loadLevel();
			}
		});
	}

	/**
	 * Stores the config for levelNumber, resets the move budget and its label, sets up the board
	 * with a null tile and enables moving, then starts the bitmap load whose callback fills in the
	 * tiles. puzzleState must be assigned before loadImageAsync, because the task, onLoaded and
	 * calculateStars all read it.
	 */
	private void loadLevel() {
		puzzleState = puzzleRepository.getLevel(levelNumber);

		skipAnimation = false;

		movesLeft = puzzleState.counter;
		// Negative budgets are shown as 0.
		movesTextView.setText(String.valueOf(Math.max(movesLeft, 0)));

		puzzleLayout.setup(null, true, puzzleState.knapMoves, puzzleState.rotatedTiles, puzzleState.flippedTiles);
		puzzleLayout.setTileMovingEnabled(true);

		loadImageAsync();
	}

	private void loadImageAsync() {
		final AssetManager assets = this.getAssets();

		// Passing this as the listener routes the result back to onLoaded, or to onCancelled,
		// which restarts the level.
		final BitmapLoaderTask bitmapLoaderTask = new BitmapLoaderTask(imagePath, layoutWidth, layoutHeight, assets, puzzleState, this);
		bitmapLoaderTask.execute();
	}

	private void nextLevel() {
		// Only advances the index; callers must follow with startLevel to load the new level.
		levelNumber++;
	}

	/**
	 * Locks the board and shows the overlay with a random lose message. Shuffle replaces Next, so
	 * the player can only retry, and the star bar is emptied.
	 */
	private void showGameOver() {
		puzzleLayout.setTileMovingEnabled(false);
		titleTextView.setText("Gama Over");
		// randomInt excludes its upper bound, so the array length lets every message show.
		infoTextView.setText(loseMessages[imageHelper.randomInt(0, loseMessages.length)]);
		photoInfoLayout.setVisibility(View.VISIBLE);
		nextButton.setVisibility(View.GONE);
		shuffleButton.setVisibility(View.VISIBLE);

		starBar.setRating(0);


	}

	/**
	 * Turns off tile effects, locks the board and shows the overlay with Next instead of Shuffle,
	 * rated by calculateStars.
	 */
	private void showWin() {
		puzzleLayout.setTileEffects(false, false);
		puzzleLayout.setTileMovingEnabled(false);

		titleTextView.setText("Congratulation");
		// randomInt excludes its upper bound, so the array length lets every message show.
		infoTextView.setText(winMessages[imageHelper.randomInt(0, winMessages.length)]);
		photoInfoLayout.setVisibility(View.VISIBLE);
		nextButton.setVisibility(View.VISIBLE);
		shuffleButton.setVisibility(View.GONE);

		starBar.setRating(calculateStars());

	}

	@Override
	public void onCancelled() {
		startLevel();

	}

	@Override
	public void onLoaded(final Tile tile) {

		if (puzzleLayout == null) {
			puzzleLayout = (PuzzleLayout) findViewById(R.id.puzzle_layout);
		}

		if (puzzleLayout != null) {
			puzzleLayout.setup(tile, !skipAnimation, puzzleState.knapMoves, puzzleState.rotatedTiles, puzzleState.flippedTiles);
		}
	}

	/**
	 * Called on a win. Example: position 3 on level 7 writes level_3 = 7, rating_3 = the star
	 * count and lock_4 = true. commit writes synchronously on the UI thread.
	 */
	public void saveProgress() {
		prefsEditor = prefs.edit();
		prefsEditor.putInt("level_" + photoPosition, levelNumber);
		prefsEditor.putInt("rating_" + photoPosition, calculateStars());
		prefsEditor.putBoolean("lock_" + (photoPosition + 1), true);
		prefsEditor.commit();
	}


	// Stars grow with the moves left over, clamped to 1..5
	public int calculateStars() {
		// Integer example: counter 30 and knapMoves 5, with no rotated or flipped tiles, gives 25.
		// Then 10 moves left gives 150/50 = 3 stars, 20 left gives 6, which clamps to 5, and 5
		// left gives 1.
		int remainingMoves = puzzleState.counter - (puzzleState.knapMoves + puzzleState.flippedTiles + puzzleState.rotatedTiles);

		int stars = (movesLeft * 15) / (remainingMoves * 2);
		return stars <= 5 ? (stars < 1 ? 1 : stars) : 5;
	}

	protected void enableFullscreen() {
		// Fullscreen is requested only on KitKat and later; onCreate calls this before
		// super.onCreate and setContentView.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int settings = WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setFlags(settings, settings);
		}
	}

	public void showTutorial() {

		// Levels 15 and up get the flip tutorial, 10 to 14 the rotation one, and lower levels
		// none; each appears only while its preference flag is still true.
		if (levelNumber >= 15) {
			showFlipTutorial();
		} else if (levelNumber >= 10) {
			showRotationTutorial();
		}
	}

	public void showRotationTutorial() {

		// The flag defaults to true, so the dialog shows at every qualifying level start until the
		// neutral button stores false; Close only dismisses the dialog.
		if (prefs.getBoolean("rotationTutorial", true)) {
			LayoutInflater layoutInflater = getLayoutInflater();
			View dialogView = layoutInflater.inflate(R.layout.dialog_rotation_tutorial, null);

			AlertDialog.Builder rotationTutorialDialogBuilder = new AlertDialog.Builder(this);
			rotationTutorialDialogBuilder.setTitle("Quick Tutorial");
			rotationTutorialDialogBuilder.setIcon(R.drawable.ic_error_24dp);
			rotationTutorialDialogBuilder.setView(dialogView);
			rotationTutorialDialogBuilder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			rotationTutorialDialogBuilder.setNeutralButton("Dont Show Again!", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					prefsEditor = prefs.edit();
					prefsEditor.putBoolean("rotationTutorial", false);
					prefsEditor.commit();
				}
			});
			rotationTutorialDialogBuilder.show();
		}

	}

	public void showFlipTutorial() {

		// Uses its own key, so turning off one tutorial does not hide the other.
		if (prefs.getBoolean("rotationFlip", true)) {
			LayoutInflater layoutInflater = getLayoutInflater();
			View dialogView = layoutInflater.inflate(R.layout.dialog_flip_tutorial, null);

			AlertDialog.Builder rotationTutorialDialogBuilder = new AlertDialog.Builder(this);
			rotationTutorialDialogBuilder.setTitle("Quick Tutorial");
			rotationTutorialDialogBuilder.setIcon(R.drawable.ic_error_24dp);
			rotationTutorialDialogBuilder.setView(dialogView);
			rotationTutorialDialogBuilder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			rotationTutorialDialogBuilder.setNeutralButton("Dont Show Again!", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					prefsEditor = prefs.edit();
					prefsEditor.putBoolean("rotationFlip", false);
					prefsEditor.commit();
				}
			});
			rotationTutorialDialogBuilder.show();
		}

	}

	// Interstitials are only shown on the action that brings the helper's counter to 0
	public void showAds() {
		if (imageHelper.decrementActionLeft() == 0) {
			// The flags are strings from preferences whose fallbacks are their key names, not "1",
			// so both ad kinds stay off until SplashActivity has stored values.
			if (startAppEnabled.equals("1")) {
				InterstitialAds.showStartAppAd(this);
			}

			if (adsEnabled.equals("1")) {
				InterstitialAds.showInterstitial();
			}
		}
	}

	/**
	 * Must run before any click or event handler, since they all call soundPlayer.playSound; the
	 * volume keys are tied to the music stream.
	 */
	public void initSound() {
		soundPlayer = new SoundManager();
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		SoundManager.getInstance();
		soundPlayer.init(this);
		soundPlayer.loadSounds();
	}

	public void loadPreferences() {
		// Same file name SplashActivity writes to, so this reads the ad settings it fetched; each
		// string falls back to its own key name when absent.
		prefs = getSharedPreferences(getPackageName() + "_PREF", MODE_PRIVATE);
		prefsEditor = prefs.edit();

		actionLeft = prefs.getInt("action_left", 3);
		adsEnabled = prefs.getString("boolean_ads", "boolean_ads");
		admobBanner = prefs.getString("admob_banner", "admob_banner");
		admobInterstitial = prefs.getString("admob_interstitial", "admob_interstitial");
		admobPercentage = prefs.getString("admob_percentage", "admob_percentage");
		adsPercentage = prefs.getString("ads_percentage", "ads_percentage");
		keywordEnabled = prefs.getString("boolean_keyword", "boolean_keyword");
		keywordText = prefs.getString("keyword", "keyword");
		startAppAccount = prefs.getString("startapp_acc", "startapp_acc");
		startAppApp = prefs.getString("startapp_app", "startapp_app");
		startAppEnabled = prefs.getString("boolean_startapp", "boolean_startapp");
	}

	@Override
	public void onClick(View v) {

		// Shared by the save and wallpaper buttons; both act on the current image path and then
		// count an ad action. Other ids are ignored.
		switch (v.getId()) {


			case R.id.savetosd:
				soundPlayer.playSound(2);
				imageHelper.saveImageToSd(imagePath);
				showAds();
				break;
			case R.id.wallpaper:
				soundPlayer.playSound(2);
				imageHelper.setWallpaper(imagePath);
				showAds();
				break;
			default:


		}

	}


	@Override
	public void onBackPressed() {


		soundPlayer.playSound(2);
		showAds();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(final Bundle instance) {
		enableFullscreen();
		super.onCreate(instance);
		initSound();
		setContentView(R.layout.activity_puzzle);

		// Must come before the ad setup below, which takes the flags and ids read here.
		loadPreferences();

		adsHelper = new BannerAds(this, findViewById(R.id.admob_banner), AdSize.BANNER, adsEnabled, admobBanner, keywordEnabled, keywordText);

		InterstitialAds.initInterstitial(this, adsEnabled, startAppEnabled, admobInterstitial, startAppAccount, startAppApp, keywordEnabled, keywordText);
		imageHelper = new GameHelper(getApplicationContext());
		// getExtras is dereferenced directly, so the launching intent must carry levelPuzzle, path
		// and position.
		levelNumber = getIntent().getExtras().getInt("levelPuzzle");
		imagePath = getIntent().getExtras().getString("path");
		photoPosition = getIntent().getExtras().getInt("position");
		puzzleRepository = DifficultyManagerProvider.getInstance(getApplicationContext(), eventBus);

		// Example: 20 loaded levels gives lastLevel 19.
		lastLevel = puzzleRepository.loadLevels(this).size() - 1;

		skipAnimation = false;

		puzzleLayout = (PuzzleLayout) findViewById(R.id.puzzle_layout);
		photoInfoLayout = (RelativeLayout) findViewById(R.id.photo_info_layouts);

		nextButton = (Button) findViewById(R.id.next_button);
		nextButton.setOnClickListener(new NextClickListener());

		shuffleButton = (Button) findViewById(R.id.shuffle_button);
		shuffleButton.setOnClickListener(new ShuffleClickListener());

		homeButton = (Button) findViewById(R.id.home_button);
		homeButton.setOnClickListener(new HomeClickListener());

		movesTextView = (TextView) findViewById(R.id.moves_text_view);
		titleTextView = (TextView) findViewById(R.id.photo_title_text_view);
		infoTextView = (TextView) findViewById(R.id.photo_info_text_view);

		puzzleLayout.setTileMovingEnabled(true);
		// Width and height are 0 before the first layout pass; posting defers measuring and the
		// first startLevel until the view has been laid out.
		puzzleLayout.post(new Runnable() {
			@Override
			public void run() {
				layoutWidth = puzzleLayout.getWidth();
				layoutHeight = puzzleLayout.getHeight();
				startLevel();
			}
		});

		starBar = (SmileBar) findViewById(R.id.starBar);
		saveToSdButton = (Button) findViewById(R.id.savetosd);
		wallpaperButton = (Button) findViewById(R.id.wallpaper);

		saveToSdButton.setOnClickListener(this);
		wallpaperButton.setOnClickListener(this);


	}

	@Override
	public void onDestroy() {
		if (adsHelper != null) {
			adsHelper.destroy();
		}
		eventBus.unregister(this);
		super.onDestroy();
	}

	@Subscribe
	public void onEvent(final PuzzleSolvedEvent puzzleSolvedEvent) {
		soundPlayer.playSound(1);
		// The move is charged even on the solving event, so the star count in showWin and
		// saveProgress uses the decremented value.
		movesLeft--;
		movesTextView.setText(String.valueOf(Math.max(movesLeft, 0)));
		if (puzzleSolvedEvent.solved) {
			soundPlayer.playSound(5);
			showWin();
			saveProgress();
		} else if (movesLeft == 0) {
			soundPlayer.playSound(6);
			showGameOver();
		}
	}

	@Override
	public void onPause() {
		if (adsHelper != null) {
			adsHelper.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Guarded because onStart registers as well.
		if (!eventBus.isRegistered(this)) {
			eventBus.register(this);
		}
		if (adsHelper != null) {
			adsHelper.resume();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (!eventBus.isRegistered(this)) {
			eventBus.register(this);
		}
	}

	@Override
	public void onStop() {
		// Events posted while the screen is stopped are not delivered here.
		eventBus.unregister(this);
		super.onStop();
	}

	private class ShuffleClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			soundPlayer.playSound(2);
			// Restarts the same levelNumber from a fresh config.
			startLevel();
			showAds();
		}
	}

	private class NextClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			soundPlayer.playSound(2);
			// On the last level Next closes the screen; otherwise it advances and starts the new
			// level. Either way an ad action is counted afterwards.
			if (levelNumber == lastLevel) {
				finish();
			} else {
				nextLevel();
				startLevel();

			}
			showAds();
		}
	}

	private class HomeClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			soundPlayer.playSound(2);
			// finish only schedules the close, so showAds still runs.
			finish();
			showAds();
		}
	}

	/**
	 * showWin picks one of these at random.
	 */
	private String[] winMessages = {
			"You have completed this level",
			"Amazing, you're the best",
			"Nothing is better than you",
			"you have successfully completed this puzzle",
			"Very smart",
			"Beautiful game",
			"As I expected, you will succeed",
			"The next level will be more complicated",
			"The next level is more exciting",
			"The next level is more fun",
			"The next level is more stressful",
			"The next level is waiting for you",
			"Go to the next level"
	};

	private String[] loseMessages = {
			"You failed to finish this level",
			"Unfortunately, but a little more finished",
			"Keep the spirit",
			"I'm sure you'll get it done",
			"Do not be angry, concentrate a little more finished",
			"not too bad",
			"I believe you have a great spirit",
			"Try loving again"
	};
}
