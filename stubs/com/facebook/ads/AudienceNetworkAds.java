// Plain stand-in for the Facebook Audience Network SDK, not the SDK.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /**
     * Does nothing in this stub; Audience Network starts its SDK here.
     */
    public static void initialize(Context context) {
    }
}
