/*
 * Fetches a remote spreadsheet feed on the io scheduler and handles it on the main thread. It
 * looks for the entry whose game id equals this app's package name and copies that entry's ad
 * flags, ids, keyword and action counter into the preferences file PuzzleActivity reads, then
 * opens MainActivity. Failures retry through a static Handler after a short random delay.
 * canNavigate blocks navigation while the screen is stopped or closing, and dataLoaded lets
 * onResume navigate once a feed has been processed.
 */
package com.dalbefen.thomastraintilepuzzle;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Picasso;
import com.dalbefen.thomastraintilepuzzle.model.DataApi;
import com.dalbefen.thomastraintilepuzzle.model.mEntry;
import com.dalbefen.thomastraintilepuzzle.pustaka.myapi.SheetsApi;

import java.util.List;
import java.util.Random;

import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class SplashActivity extends Activity {

	/**
	 * Cleared by onStop, onBackPressed and onDestroy and set again in onResume; openMainActivity
	 * does nothing while it is false.
	 */
	private boolean canNavigate = true;
	private boolean dataLoaded = false;
	private int splashDelay = 5;
	/**
	 * Static, so pending retries are shared across instances; each lifecycle exit clears all of
	 * them with removeCallbacksAndMessages(null).
	 */
	private static Handler handler = new Handler();

	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	// The running request, cancelled at onDestroy so that its callbacks do not outlive the screen.
	private Subscription subscription;

	public static SheetsApi createApi(String baseUrl) {
		// An empty base URL, which is the result when the sheets.url system property is unset,
		// falls back to the fixed spreadsheets host.
		if (baseUrl.equals("")) baseUrl = "https://spreadsheets.google.com/";
		return new SheetsApi(baseUrl);
	}

	private void loadSheetData() {
		// Each call, retries included, replaces the stored subscription with the new request's.
		subscription = createApi(System.getProperty("sheets.url", "")).getService()
				.getData("YOUR_SPREADSHEET_ID")
				.subscribeOn(Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<DataApi>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onNext(DataApi dataApi) {

						List<mEntry> mlist = dataApi.getFeed().getEntry();
						for (int i = 0; i < mlist.size(); i++) {
							// Every entry is checked, with the package name as the match key.
							if (mlist.get(i).getGsx$gameid().get$t().equals(getPackageName())) {
								((ProgressBar) findViewById(R.id.progress)).setVisibility(View.INVISIBLE);
								((ImageView) findViewById(R.id.progressImg)).setVisibility(View.VISIBLE);
								prefsEditor.putString("boolean_ads", mlist.get(i).getGsx$booleanads().get$t());
								prefsEditor.putString("admob_banner", mlist.get(i).getGsx$bannerid().get$t());
								prefsEditor.putString("admob_interstitial", mlist.get(i).getGsx$interstitialid().get$t());
								prefsEditor.putString("admob_percentage", mlist.get(i).getGsx$admobpercentage().get$t());
								prefsEditor.putString("ads_percentage", mlist.get(i).getGsx$mybannerpercentage().get$t());
								prefsEditor.putString("boolean_keyword", mlist.get(i).getGsx$booleankeyword().get$t());
								prefsEditor.putString("keyword", mlist.get(i).getGsx$keyword().get$t());
								prefsEditor.putString("boolean_startapp", mlist.get(i).getGsx$booleanstartapp().get$t());
								prefsEditor.putString("startapp_acc", mlist.get(i).getGsx$startappacc().get$t());
								prefsEditor.putString("startapp_app", mlist.get(i).getGsx$startappapp().get$t());
								// Stored as an int, so this cell must parse as a whole number.
								prefsEditor.putInt("action_left", Integer.parseInt(mlist.get(i).getGsx$actionleft().get$t()));
								prefsEditor.putString("game_id", mlist.get(i).getGsx$gameid().get$t());
								prefsEditor.commit();
								openMainActivity();
							}

						}
						// Set whether or not an entry matched, so a later onResume calls
						// openMainActivity either way.
						dataLoaded = true;
					}

					@Override
					public void onError(Throwable ex) {
						// Retry the request after a random delay of one to two seconds
						handler.removeCallbacksAndMessages(null);
						// nextInt(1000) gives 0 to 999, so the delay is 1000 to 1999 ms.
						final int delayMillis = new Random().nextInt(1000) + 1000;
						Runnable runnable = new Runnable() {
							@Override
							public void run() {
								loadSheetData();
							}
						};
						handler.postDelayed(runnable, delayMillis);

						Log.e("ERROR", "ERROR");
						ex.printStackTrace();
					}
				});

	}

	private void openMainActivity() {

		if (canNavigate) {

			Intent intent = new Intent(SplashActivity.this, MainActivity.class);
			startActivity(intent);
			// Finishing keeps the splash out of the back stack, so Back from MainActivity does not
			// return here.
			finish();

		}
	}

	protected void enableFullscreen() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int settings = WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setFlags(settings, settings);
		}
	}

	@Override
	public void onBackPressed() {
		handler.removeCallbacksAndMessages(null);
		// Blocks any later navigation, so leaving the splash does not reopen MainActivity.
		canNavigate = false;
		super.onBackPressed();
	}


	@Override
	protected void onCreate(final Bundle instance) {
		enableFullscreen();
		super.onCreate(instance);
		setContentView(R.layout.activity_banner);
		Picasso.with(SplashActivity.this)
				.load(R.drawable.bg)
				.fit()
				.into((ImageView) findViewById(R.id.imgSplash));
		prefs = getSharedPreferences(getPackageName() + "_PREF", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		Picasso.with(SplashActivity.this)
				.load(R.drawable.icon)
				.fit()
				.centerInside()
				.into((ImageView) findViewById(R.id.progressImg));
		loadSheetData();
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		// loadSheetData has set this in onCreate, so it is non-null here.
		subscription.unsubscribe();
		canNavigate = false;
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		canNavigate = true;

		// Handles a feed that arrived while the screen was stopped, when openMainActivity was
		// blocked.
		if (dataLoaded) {
			openMainActivity();
		}
	}

	@Override
	public void onStop() {
		handler.removeCallbacksAndMessages(null);
		canNavigate = false;
		super.onStop();
	}
}
