package com.dalbefen.thomastraintilepuzzle.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.h;
import com.dalbefen.thomastraintilepuzzle.MyLoadAdActivity;
import com.startapp.android.publish.adsCommon.d_2;
import com.startapp.android.publish.adsCommon.e_2;

/**
 * Interstitial state is static, so one instance is shared app-wide. Calling initInterstitial again
 * replaces it.
 */
public class InterstitialAds {
    private static h interstitial;

    public static void showInterstitial() {
        // If this check fails, nothing is shown on this call; only loadInterstitial() runs.
        if (interstitial != null && interstitial.a()) {
            interstitial.c();
        } else {
            loadInterstitial();
        }
    }

    public static void initInterstitial(final Activity activity, final String showInterAd, final String showStartAppAd, final String interAdUnitId, final String aId, final String aDevId, final String loadNext, final String nextAdUnitId) {
        // Flags are strings compared with "1". A null flag throws NullPointerException.
        if (showStartAppAd.equals("1")) {
            /**
             * Start app
             */
            e_2.a(activity, aId, aDevId, false);
        }

        if (showInterAd.equals("1")) {
            /**
             * Interstitial Ads
             */
            interstitial = new h(activity.getApplicationContext());

            interstitial.a(interAdUnitId);
            interstitial.a(new a_2() {
                @Override
                public void c() {
                    super.c();
                    // After the callback, a loadNext of "1" switches later requests to
                    // nextAdUnitId.
                    if(loadNext.equals("1")) {
                        loadInterstitial(nextAdUnitId);
                    } else {
                        loadInterstitial();
                    }
                }
            });

            loadInterstitial();
        }
    }

    public static void showStartAppAd(Context context) {
        d_2.b(context);
    }

    public static void showInterstitialOrStart(Context context, boolean loadAd) {
        if (interstitial != null && interstitial.a()) {
            interstitial.c();

            // The extra activity starts only in the branch that also called c().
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
        b.putString("data","2");

        intentAd.putExtras(b);
        context.startActivity(intentAd);
    }

    private static void loadInterstitial(String unitId) {
        // Does nothing while interstitial is null, for example when showInterAd was not "1".
        if (interstitial != null && (!interstitial.b() && !interstitial.a())) {
            interstitial.a(new c_2.a_2().a(unitId).a());
        }
    }

    private static void loadInterstitial() {
        if (interstitial != null && (!interstitial.b() && !interstitial.a())) {
            interstitial.a(new c_2.a_2().a());
        }
    }
}
