// Plain stand-in for the Pangle SDK, not the SDK.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    /**
     * Does nothing in this stub; the Pangle SDK starts itself here.
     */
    public static void init(Context context, TTAdConfig config) {
    }
}
