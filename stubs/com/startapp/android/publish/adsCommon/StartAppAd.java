// Stand-in for the StartApp ad shower (StartAppAd.showAd); only logs.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppAd {
    public static void showAd(Context context) { Log.i("Ads", "startapp show"); }
}
