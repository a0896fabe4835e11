// Plain stand-in for the Google Mobile Ads SDK, not the SDK.
package com.google.android.gms.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InterstitialAd {
    private final Context context;
    private AdListener listener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String unitId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Fetches nothing: an empty unit id fails with code 1 and others load; the SDK
            // requests real ads.
            if (TextUtils.isEmpty(unitId)) {
                listener.onAdFailedToLoad(1);
            } else {
                listener.onAdLoaded();
            }
        });
    }

    public void show() {
        AdActivity.listener = listener;
        context.startActivity(new Intent(context, AdActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
