// Stand-in for the AdMob ad listener (AdListener); every callback is a no-op.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}
    public void onAdFailedToLoad(int code) {}
    public void onAdClosed() {}
}
