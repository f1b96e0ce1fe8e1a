// Stand-in for the AdMob banner view (AdView); nothing is fetched or drawn, calls are logged.
// It measures to its ad size, as the real banner does, within what its parent offers.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private String unitId;
    private AdListener listener;
    private AdSize size;

    public AdView(Context context) { super(context); }

    public void setAdSize(AdSize size) { this.size = size; }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize(Math.round(size.widthDp * density), widthMeasureSpec),
                resolveSize(Math.round(size.heightDp * density), heightMeasureSpec));
    }

    public void setAdUnitId(String unitId) { this.unitId = unitId; }

    public void setAdListener(AdListener listener) { this.listener = listener; }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "banner load " + unitId + " keywords=" + request.keywords);
        if (listener != null) listener.onAdLoaded();
    }

    public void pause() { Log.i("Ads", "banner pause " + unitId); }

    public void resume() { Log.i("Ads", "banner resume " + unitId); }

    public void destroy() { Log.i("Ads", "banner destroy " + unitId); }
}
