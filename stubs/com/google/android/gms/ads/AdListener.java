// Plain stand-in for the Google Mobile Ads SDK, not the SDK.
package com.google.android.gms.ads;

/**
 * An interface here; in the Google Mobile Ads SDK AdListener is an abstract class.
 */
public interface AdListener {
    void onAdLoaded();

    void onAdFailedToLoad(int errorCode);

    void onAdClicked();
}
