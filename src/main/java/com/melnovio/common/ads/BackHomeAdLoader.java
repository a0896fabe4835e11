/*
 * Builds the ad instances of the back_home placement, one per config source, for AdLoader to try
 * in order.
 */
package com.melnovio.common.ads;

import android.content.Context;

import com.fob.core.log.LogUtils;
import com.melnovio.common.ad.entity.AdsInfo;

public class BackHomeAdLoader extends AdLoader {
    @Override
    protected String getPlacement() {
        return "back_home";
    }

    @Override
    protected AdInstance createAd(Context context, AdsInfo.AdListBean.AdSourceBean ad) {
        LogUtils.i("new  Back Home Ad type is " + ad.getType());
        // Any Facebook source becomes a FacebookAd whatever its ad_type, while an AdMob source
        // also needs ad_type interstitial. Every other source gives null, which AdLoader skips.
        if ("facebook".equalsIgnoreCase(ad.getType())) {
            return new FacebookAd(context, "back_home", this);
        } else if ("admob".equalsIgnoreCase(ad.getType())
                && "interstitial".equalsIgnoreCase(ad.getAd_type())) {
            return new AdmobInterstitialAd(context, "back_home", this);
        }
        return null;
    }
}
