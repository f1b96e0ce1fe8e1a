// Stand-in for the AdMob interstitial (InterstitialAd); loads complete at once, calls are logged.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class h {
    private String unitId;
    private a_2 listener;
    private boolean loaded;

    public h(Context context) {}

    public void a(String unitId) { this.unitId = unitId; }

    public void a(a_2 listener) { this.listener = listener; }

    public void a(c_2 request) {
        Log.i("Ads", "interstitial load " + unitId + " keywords=" + request.keywords);
        loaded = true;
        if (listener != null) listener.a();
    }

    public boolean a() { return loaded; }

    public boolean b() { return false; } // a load never stays pending

    public void c() {
        Log.i("Ads", "interstitial show " + unitId + (loaded ? "" : " (not loaded)"));
        if (!loaded) return;
        loaded = false;
        if (listener != null) listener.c();
    }
}
