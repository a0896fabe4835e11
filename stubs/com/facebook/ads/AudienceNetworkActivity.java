// Plain stand-in for the Facebook Audience Network SDK, not the SDK.
package com.facebook.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class AudienceNetworkActivity extends Activity {
    static InterstitialAdListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = new View(this);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked();
            }
        });
        setContentView(view);
    }
}
