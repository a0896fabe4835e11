/*
 * Reuses the interstitial wrapper's load, show and failure handling for an app open ad, with the
 * placement fixed to splash.
 */
package com.melnovio.common.ads;

import android.app.Activity;

import com.google.android.gms.ads.AppOpenAd;

/**
 * The app open ad of the splash placement. It is built with the splash Activity.
 */
class AdmobOpenAd extends AdmobInterstitialAd {
    AdmobOpenAd(Activity activity, AdLoader loader) {
        super(new AppOpenAd(activity), "splash", loader);
    }
}
