/*
 * Holds one app-wide interstitial ad in static state, with calls to set it up, show it and keep it
 * loaded, plus a StartApp initialiser and a route into MyLoadAdActivity. initInterstitial must run
 * first; before it, or when showInterAd is not "1", interstitial stays null and every show or load
 * call does nothing. A show attempt that finds no loaded ad starts a load instead, and closing a
 * shown ad requests the next one, so the ad is refilled between shows.
 */
package com.dalbefen.thomastraintilepuzzle.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dalbefen.thomastraintilepuzzle.MyLoadAdActivity;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class InterstitialAds {
    private static InterstitialAd interstitial;

    public static void showInterstitial() {
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        } else {
            loadInterstitial();
        }
    }

    public static void initInterstitial(final Activity activity, final String showInterAd, final String showStartAppAd, final String interAdUnitId, final String accountId, final String appId, final String targeting, final String keyword) {
        // Flags are compared with equals, so a null flag throws rather than counting as off.
        if (showStartAppAd.equals("1")) {
            /**
             * Start app
             */
            StartAppSDK.init(activity, accountId, appId, false);
        }

        if (showInterAd.equals("1")) {
            /**
             * Interstitial Ads
             */
            interstitial = new InterstitialAd(activity.getApplicationContext());

            interstitial.setAdUnitId(interAdUnitId);
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // After the callback, a targeting of "1" adds the keyword to the next
                    // request.
                    if(targeting.equals("1")) {
                        loadInterstitial(keyword);
                    } else {
                        loadInterstitial();
                    }
                }
            });

            loadInterstitial();
        }
    }

    public static void showStartAppAd(Context context) {
        StartAppAd.showAd(context);
    }

    public static void showInterstitialOrStart(Context context, boolean loadAd) {
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();

            // The extra activity starts only in the branch that also called show().
            if(loadAd) {
                launchLoadAd(context);
            }
        } else {
            loadInterstitial();
        }
    }

    public static void launchLoadAd(Context context) {
        Intent intentAd = new Intent(context, MyLoadAdActivity.class);
        Bundle b = new Bundle();
        // MyLoadAdActivity receives one string extra, "data" set to "2".
        b.putString("data","2");

        intentAd.putExtras(b);
        context.startActivity(intentAd);
    }

    private static void loadInterstitial(String keyword) {
        // Skipping while a request is in flight or an ad is ready prevents overlapping requests
        // and keeps an unshown ad from being replaced.
        if (interstitial != null && (!interstitial.isLoading() && !interstitial.isLoaded())) {
            interstitial.loadAd(new AdRequest.Builder().addKeyword(keyword).build());
        }
    }

    private static void loadInterstitial() {
        if (interstitial != null && (!interstitial.isLoading() && !interstitial.isLoaded())) {
            interstitial.loadAd(new AdRequest.Builder().build());
        }
    }
}
