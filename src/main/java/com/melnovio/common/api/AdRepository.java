/*
 * Holds the ad-related requests to the API server. Each one is returned as an Observable that the
 * caller subscribes to, and the payload is parsed with asResponse.
 */
package com.melnovio.common.api;

import com.melnovio.common.ad.entity.AdsInfo;

import io.reactivex.Observable;
import rxhttp.RxHttp;
import rxhttp.wrapper.cahce.CacheMode;

public class AdRepository {
    private static final AdRepository instance = new AdRepository();

    public static AdRepository getInstance() {
        return instance;
    }

    public Observable<AdsInfo> getAdsInfo(CacheMode cacheMode) {
        // The caller picks the cache mode, which decides whether the config may come from RxHttp's
        // cache or must come from the network.
        return RxHttp.get("ads/config").setCacheMode(cacheMode).asResponse(AdsInfo.class);
    }

    public Observable<Object> reportClickLimit(String adId) {
        // Sends the ad id as a form field, and the response body is ignored as a plain Object.
        return RxHttp.postForm("ads/click_limit").add("ad_id", adId).asResponse(Object.class);
    }

    public Observable<Object> submitFeedback(String content, String mail) {
        return RxHttp.postForm("feedback").add("content", content).add("mail", mail).asResponse(Object.class);
    }
}
