/*
 * Wraps a Pangle interstitial the same way as the AdMob one. The SDK object and its listener are
 * made in the constructor, load passes the unit id, and errors send the loader on to its next
 * source.
 */
package com.melnovio.common.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.PAGInterstitialAdListener;

class PangleInterstitialAd extends AdInstance implements PAGInterstitialAdListener {
    private final PAGInterstitialAd ad;

    PangleInterstitialAd(Context context, String placement, AdLoader loader) {
        super(placement, loader);
        ad = new PAGInterstitialAd(context);
        ad.setAdListener(this);
    }

    @Override
    void load(String unitId) {
        ad.loadAd(unitId);
    }

    @Override
    boolean show(FrameLayout container) {
        // Reports success without checking the SDK's result, so the loader treats the ad as used
        // up.
        ad.show();
        return true;
    }

    @Override
    public void onError(int code, String message) {
        loader.onAdFailed(this);
    }
}
