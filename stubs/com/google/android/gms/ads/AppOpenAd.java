// Plain stand-in for the Google Mobile Ads SDK, not the SDK.
package com.google.android.gms.ads;

import android.app.Activity;

/**
 * The SDK's AppOpenAd is a separate abstract class loaded through a static load method.
 */
public class AppOpenAd extends InterstitialAd {
    public AppOpenAd(Activity activity) {
        super(activity);
    }
}
