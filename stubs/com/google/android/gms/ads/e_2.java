// Stand-in for the AdMob banner view (AdView); nothing is fetched or drawn, calls are logged.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class e_2 extends View {
    private String unitId;
    private a_2 listener;

    public e_2(Context context) { super(context); }

    public void setAdSize(d_2 size) {}

    public void setAdUnitId(String unitId) { this.unitId = unitId; }

    public void setAdListener(a_2 listener) { this.listener = listener; }

    public void a(c_2 request) {
        Log.i("Ads", "banner load " + unitId + " keywords=" + request.keywords);
        if (listener != null) listener.a();
    }

    public void b() { Log.i("Ads", "banner pause " + unitId); }

    public void a() { Log.i("Ads", "banner resume " + unitId); }

    public void c() { Log.i("Ads", "banner destroy " + unitId); }
}
