package com.dalbefen.thomastraintilepuzzle.util;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.e_2;

public class BannerAds {
    private Context context;
    private String adTag, targeting, keyword;
    private d_2 adSize;
    private e_2 bannerView;
    private View container;

    /**
     * container must be a RelativeLayout or null. With null, the banner is built but never
     * attached to a view.
     */
    public BannerAds(Context context, View container, d_2 size, String showBanner, String adTag, String targeting, String keyword) {
        System.out.println(showBanner+"-"+adTag+"-"+targeting+"-"+keyword);

        this.context = context;
        this.container = container;
        this.adSize = size;
        this.adTag = adTag;
        this.targeting = targeting;
        this.keyword = keyword;

        // When showBanner is not "1", bannerView stays null, and pause, resume and destroy do
        // nothing.
        if(showBanner.equals("1")) {
            loadBanner();
        }
    }

    private c_2 buildAdRequest() {
        // Only a targeting value of "1" adds the keyword to the request.
        if(targeting.equals("1")) {
            return new c_2.a_2()
                    .a(keyword)
                    .a();
        } else
            return new c_2.a_2().a();
    }

    public e_2 loadBanner() {
        this.bannerView = new e_2(context);

        this.bannerView.setVisibility(View.VISIBLE);
        this.bannerView.setAdSize(adSize);
        this.bannerView.setAdUnitId(adTag);
        this.bannerView.setAdListener(new BannerListener(this.bannerView));

        // The banner is added to the container before its request is issued.
        if (container != null) {
            ((RelativeLayout) container).addView(this.bannerView);
        }

        this.bannerView.a(buildAdRequest());
        return bannerView;
    }

    public void pause() {
        if(bannerView != null)
            bannerView.b();
    }

    public void resume() {
        if(bannerView != null)
            bannerView.a();
    }

    public void destroy() {
        if(bannerView != null) {
            bannerView.c();
        }
    }

    class BannerListener extends a_2 {
        final e_2 bannerView;

        BannerListener(e_2 bannerView) {
            this.bannerView = bannerView;
        }

        /**
         * Only a() touches visibility. a(int) leaves the banner as it is.
         */
        @Override
        public void a() {
            super.a();
            bannerView.setVisibility(View.VISIBLE);
        }

        @Override
        public void a(int i) {
            super.a(i);
        }
    }
}
