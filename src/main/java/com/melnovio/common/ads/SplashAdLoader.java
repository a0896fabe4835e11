/*
 * Loader for the splash placement, whose factory maps one configured source to an ad object:
 * facebook sources become a FacebookAd, pangle interstitials become a PangleInterstitialAd, and
 * any other source is chosen by ad_type as an open or interstitial ad, with null for anything
 * else.
 */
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
        } else if ("pangle".equalsIgnoreCase(ad.getType())) {
            if (AdManager.getInstance().isPgnIdMissing()
                    && "interstitial".equalsIgnoreCase(ad.getAd_type())) {
                return new PangleInterstitialAd(context, "splash", this);
            }
        } else {
            // Every source that is neither facebook nor pangle is matched on ad_type alone.
            if ("open".equalsIgnoreCase(ad.getAd_type())) {
                // The context is cast to Activity, so an open source needs an Activity context
                // here or the cast throws ClassCastException.
                return new AdmobOpenAd((Activity) context, this);
            } else if ("interstitial".equalsIgnoreCase(ad.getAd_type())) {
                return new AdmobInterstitialAd(context, "splash", this);
            }
        }
        return null;
    }
}
