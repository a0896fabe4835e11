/*
 * Wraps a Google Mobile Ads interstitial as an AdInstance. The listener is set in the constructor,
 * load and show forward to the SDK, and a load failure goes to the loader so it can try the next
 * source.
 */
package com.melnovio.common.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

class AdmobInterstitialAd extends AdInstance implements AdListener {
    private final InterstitialAd ad;

    AdmobInterstitialAd(Context context, String placement, AdLoader loader) {
        this(new InterstitialAd(context), placement, loader);
    }

    /**
     * AdmobOpenAd uses this constructor to pass in its own ad object.
     */
    AdmobInterstitialAd(InterstitialAd ad, String placement, AdLoader loader) {
        super(placement, loader);
        this.ad = ad;
        ad.setAdListener(this);
    }

    @Override
    void load(String unitId) {
        ad.loadAd(unitId);
    }

    @Override
    boolean show(FrameLayout container) {
        // Always reports success, so the loader clears its slot right after the call.
        ad.show();
        return true;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        loader.onAdFailed(this);
    }
}
