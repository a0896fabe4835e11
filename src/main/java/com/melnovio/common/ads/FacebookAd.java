/*
 * Wraps a Facebook Audience Network interstitial, building the SDK object when loading starts and
 * forwarding show to it.
 */
package com.melnovio.common.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

class FacebookAd extends AdInstance implements InterstitialAdListener {
    private final Context context;
    private InterstitialAd ad;

    FacebookAd(Context context, String placement, AdLoader loader) {
        super(placement, loader);
        this.context = context;
    }

    @Override
    void load(String unitId) {
        // The SDK object needs the unit id when it is created, so it is built here instead of in
        // the constructor, and show requires load to have run first.
        ad = new InterstitialAd(context, unitId);
        ad.setAdListener(this);
        ad.loadAd();
    }

    @Override
    boolean show(FrameLayout container) {
        ad.show();
        return true;
    }

    @Override
    public void onError(String errorMessage) {
        // Every error hands control back to the loader, which moves on to its next source.
        loader.onAdFailed(this);
    }
}
