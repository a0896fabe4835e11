/*
 * Loader for the connect_result placement, whose factory turns only admob sources with ad_type
 * native into an AdmobNativeAd and returns null for any other source.
 */
package com.melnovio.common.ads;

import android.content.Context;

import com.fob.core.log.LogUtils;
import com.melnovio.common.ad.entity.AdsInfo;

public class ConnectResultAdLoader extends AdLoader {
    @Override
    protected String getPlacement() {
        return "connect_result";
    }

    @Override
    protected AdInstance createAd(Context context, AdsInfo.AdListBean.AdSourceBean ad) {
        LogUtils.i("new  Connect Result Ad type is " + ad.getType());
        if ("admob".equalsIgnoreCase(ad.getType())) {
            if ("native".equalsIgnoreCase(ad.getAd_type())) {
                return new AdmobNativeAd(context, "connect_result", this);
            }
        }
        return null;
    }
}
