// Stand-in for the StartApp ad shower (StartAppAd.showAd); only logs.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class d_2 {
    public static void b(Context context) { Log.i("Ads", "startapp show"); }
}
