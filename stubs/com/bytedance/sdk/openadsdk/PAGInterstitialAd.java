// Plain stand-in for the Pangle SDK, not the SDK.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class PAGInterstitialAd {
    private final Context context;
    private PAGInterstitialAdListener listener;

    public PAGInterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdListener(PAGInterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Here any non-empty placement id reports loaded on the next main-looper pass without fetching
     * anything, unlike the Pangle SDK, which requests an ad over the network.
     */
    public void loadAd(String placementId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                listener.onError(40000, "empty placement id");
            } else {
                listener.onAdLoaded();
            }
        });
    }

    public void show() {
        TTFullScreenVideoActivity.listener = listener;
        context.startActivity(new Intent(context, TTFullScreenVideoActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
