/*
 * Wraps a native ad view. Unlike the full-screen ads, it needs a container, and AdManager decides
 * whether enough time has passed since the last native show.
 */
package com.melnovio.common.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.nativead.NativeAdView;

class AdmobNativeAd extends AdInstance implements AdListener {
    private final NativeAdView view;

    AdmobNativeAd(Context context, String placement, AdLoader loader) {
        super(placement, loader);
        view = new NativeAdView(context);
        view.setAdListener(this);
    }

    @Override
    void load(String unitId) {
        view.loadAd(unitId);
    }

    @Override
    boolean show(FrameLayout container) {
        long now = System.currentTimeMillis();
        // Returns false when there is no container or AdManager refuses, so the ad stays loaded in
        // its loader for a later call.
        if (container == null || !AdManager.getInstance().canShowNativeAd(now)) {
            return false;
        }
        // Old views are removed, so only one ad view sits in the container.
        container.removeAllViews();
        container.addView(view);
        // The same now is recorded, so the next canShowNativeAd check measures from this show.
        AdManager.getInstance().recordNativeShowTime(now);
        return true;
    }

    @Override
    boolean isNative() {
        return true;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        loader.onAdFailed(this);
    }
}
