// Plain stand-in for the Pangle SDK, not the SDK.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class TTFullScreenVideoActivity extends Activity {
    static PAGInterstitialAdListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = new View(this);
        // Shows only a blank view whose click goes to the static listener, unlike the Pangle SDK's
        // activity, which displays the ad itself.
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked();
            }
        });
        setContentView(view);
    }
}
