// Stand-in for the AdMob banner view (AdView); nothing is fetched or drawn, calls are logged.
// It measures to its ad size, as the real banner does, within what its parent offers.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class e_2 extends View {
    private String unitId;
    private a_2 listener;
    private d_2 size;

    public e_2(Context context) { super(context); }

    public void setAdSize(d_2 size) { this.size = size; }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize(Math.round(size.widthDp * density), widthMeasureSpec),
                resolveSize(Math.round(size.heightDp * density), heightMeasureSpec));
    }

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
