// Plain stand-in for the Google Mobile Ads SDK, not the SDK.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * The SDK's NativeAdView is a FrameLayout showing a NativeAd loaded by AdLoader, not a loader.
 */
public class NativeAdView extends View {
    private AdListener listener;

    public NativeAdView(Context context) {
        super(context);
        setOnClickListener(v -> listener.onAdClicked());
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String unitId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(unitId)) {
                listener.onAdFailedToLoad(1);
            } else {
                listener.onAdLoaded();
            }
        });
    }
}
