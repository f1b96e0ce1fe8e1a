// Stand-in for the StartApp SDK initializer (StartAppSDK.init); only logs.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.util.Log;

public class StartAppSDK {
    public static void init(Activity activity, String accountId, String appId, boolean returnAds) {
        Log.i("Ads", "startapp init " + accountId + " " + appId);
    }
}
