// Plain stand-in for the Facebook Audience Network SDK, not the SDK.
package com.facebook.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InterstitialAd {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Fetches nothing: an empty placement id fails and any other loads; Audience Network
            // requests a real ad.
            if (TextUtils.isEmpty(placementId)) {
                listener.onError("empty placement id");
            } else {
                listener.onAdLoaded();
            }
        });
    }

    public void show() {
        AudienceNetworkActivity.listener = listener;
        context.startActivity(new Intent(context, AudienceNetworkActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
