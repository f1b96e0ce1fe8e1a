/*
 * Builds a banner AdView, attaches it to a given container and loads an ad, optionally with one
 * keyword. Two string flags steer it: showBanner "1" loads at construction, and targeting "1" adds
 * the keyword to the request. pause, resume and destroy forward to the current banner and do
 * nothing while none exists, so they can follow the host's lifecycle whether or not a banner was
 * loaded.
 */
package com.dalbefen.thomastraintilepuzzle.util;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BannerAds {
    private Context context;
    private String adTag, targeting, keyword;
    private AdSize adSize;
    private AdView bannerView;
    private View container;

    public BannerAds(Context context, View container, AdSize size, String showBanner, String adTag, String targeting, String keyword) {
        System.out.println(showBanner+"-"+adTag+"-"+targeting+"-"+keyword);

        this.context = context;
        this.container = container;
        this.adSize = size;
        this.adTag = adTag;
        this.targeting = targeting;
        this.keyword = keyword;

        // Any other value leaves bannerView null until loadBanner is called directly; a null
        // showBanner throws here.
        if(showBanner.equals("1")) {
            loadBanner();
        }
    }

    private AdRequest buildAdRequest() {
        if(targeting.equals("1")) {
            return new AdRequest.Builder()
                    .addKeyword(keyword)
                    .build();
        } else
            return new AdRequest.Builder().build();
    }

    /**
     * Each call creates and attaches a new AdView and replaces bannerView, so pause, resume and
     * destroy reach only the latest one.
     */
    public AdView loadBanner() {
        this.bannerView = new AdView(context);

        this.bannerView.setVisibility(View.VISIBLE);
        this.bannerView.setAdSize(adSize);
        this.bannerView.setAdUnitId(adTag);
        this.bannerView.setAdListener(new BannerListener(this.bannerView));

        // The container must be a RelativeLayout for this cast; with a null container the banner
        // still loads but is not attached.
        if (container != null) {
            ((RelativeLayout) container).addView(this.bannerView);
        }

        this.bannerView.loadAd(buildAdRequest());
        return bannerView;
    }

    public void pause() {
        if(bannerView != null)
            bannerView.pause();
    }

    public void resume() {
        if(bannerView != null)
            bannerView.resume();
    }

    public void destroy() {
        if(bannerView != null) {
            bannerView.destroy();
        }
    }

    class BannerListener extends AdListener {
        final AdView bannerView;

        BannerListener(AdView bannerView) {
            this.bannerView = bannerView;
        }

        /**
         * Only onAdLoaded() touches visibility. onAdFailedToLoad(int) leaves the banner as it is.
         */
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            bannerView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAdFailedToLoad(int i) {
            super.onAdFailedToLoad(i);
        }
    }
}
