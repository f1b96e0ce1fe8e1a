// Stand-in for the AdMob interstitial (InterstitialAd); loads complete at once, calls are logged.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String unitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String unitId) { this.unitId = unitId; }

    public void setAdListener(AdListener listener) { this.listener = listener; }

    /**
     * The load completes at once and calls onAdLoaded synchronously, unlike AdMob, which fetches
     * over the network and reports later.
     */
    public void loadAd(AdRequest request) {
        Log.i("Ads", "interstitial load " + unitId + " keywords=" + request.keywords);
        loaded = true;
        if (listener != null) listener.onAdLoaded();
    }

    public boolean isLoaded() { return loaded; }

    public boolean isLoading() { return false; } // a load never stays pending

    public void show() {
        Log.i("Ads", "interstitial show " + unitId + (loaded ? "" : " (not loaded)"));
        if (!loaded) return;
        loaded = false;
        if (listener != null) listener.onAdClosed();
    }
}
