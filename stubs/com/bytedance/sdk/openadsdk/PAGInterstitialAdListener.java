// Plain stand-in for the Pangle SDK, not the SDK.
package com.bytedance.sdk.openadsdk;

public interface PAGInterstitialAdListener {
    void onAdLoaded();

    void onError(int code, String message);

    void onAdClicked();
}
