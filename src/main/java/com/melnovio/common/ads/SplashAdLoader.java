package com.melnovio.common.ads;

import android.app.Activity;
import android.content.Context;

import com.fob.core.log.LogUtils;
import com.melnovio.common.ad.entity.AdsInfo;

public class SplashAdLoader extends AdLoader {
    @Override
    protected String getPlacement() {
        return "splash";
    }

    @Override
    protected AdInstance createAd(Context context, AdsInfo.AdListBean.AdSourceBean ad) {
        LogUtils.i("new  Splash Ad type is " + ad.getType());
        if ("facebook".equalsIgnoreCase(ad.getType())) {
            return new FacebookAd(context, "splash", this);
        } else if ("pangle".equalsIgnoreCase(ad.getType())
                && AdManager.getInstance().isPgnIdMissing()) {
            if ("interstitial".equalsIgnoreCase(ad.getAd_type())) {
                return new PangleInterstitialAd(context, "splash", this);
            }
        } else {
            // This branch gets every source that is neither facebook nor pangle with
            // isPgnIdMissing() true. That includes pangle when the check is false, and such
            // sources are matched on ad_type alone.
            if ("open".equalsIgnoreCase(ad.getAd_type())) {
                // The cast throws ClassCastException unless the context passed to createAd is an
                // Activity.
                return new AdmobOpenAd((Activity) context, this);
            } else if ("interstitial".equalsIgnoreCase(ad.getAd_type())) {
                return new AdmobInterstitialAd(context, "splash", this);
            }
        }
        return null;
    }
}
