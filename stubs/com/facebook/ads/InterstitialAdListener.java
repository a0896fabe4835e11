// Plain stand-in for the Facebook Audience Network SDK, not the SDK.
package com.facebook.ads;

/**
 * The SDK's callbacks each take the Ad, and onError also an AdError.
 */
public interface InterstitialAdListener {
    void onAdLoaded();

    void onError(String errorMessage);

    void onAdClicked();
}
