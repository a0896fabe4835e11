/*
 * Loader for the main placement, whose factory maps one configured source to an ad object: any
 * facebook source gives a FacebookAd, admob and pangle sources give an ad only when ad_type is
 * interstitial, and anything else gives null.
 */
package com.melnovio.common.ads;

import android.content.Context;

import com.fob.core.log.LogUtils;
import com.melnovio.common.ad.entity.AdsInfo;

class MainAdLoader extends AdLoader {
    public MainAdLoader() {
    }

    @Override
    protected String getPlacement() {
        return "main";
    }

    @Override
    protected AdInstance createAd(Context context, AdsInfo.AdListBean.AdSourceBean ad) {
        LogUtils.i("new  Main Ad type is " + ad.getType());
        if ("facebook".equalsIgnoreCase(ad.getType())) {
            return new FacebookAd(context, "main", this);
        } else if ("admob".equalsIgnoreCase(ad.getType())) {
            if ("interstitial".equalsIgnoreCase(ad.getAd_type())) {
                return new AdmobInterstitialAd(context, "main", this);
            }
        } else if ("pangle".equalsIgnoreCase(ad.getType())) {
            // A pangle source gives an ad only while isPgnIdMissing returns true, meaning
            // initAdData has not yet received a non-empty id.
            if (AdManager.getInstance().isPgnIdMissing() && "interstitial".equalsIgnoreCase(ad.getAd_type())) {
                return new PangleInterstitialAd(context, "main", this);
            }
        }
        return null;
    }
}
