/*
 * Keeps one ad slot per placement in two fields, loading and loaded, and walks the sources by
 * index. load resets the index and calls loadNext, which builds instances with createAd until one
 * is not null and then starts it. A failure of the current instance calls loadNext again, so each
 * source is tried once per load. A load asked to show its ad shows it as soon as onAdLoaded
 * arrives, and callbacks from instances that are no longer loading are dropped.
 */
package com.melnovio.common.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.fob.core.FobApp;
import com.fob.core.log.LogUtils;
import com.melnovio.common.ad.entity.AdsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one ad for a placement, trying the sources in the given order until one loads.
 * isReady: an ad is loaded. isCached: an ad is loaded or loading. hasAd: showAd() can show one.
 */
public abstract class AdLoader {
    /**
     * Starts empty, so a load that runs before setSources finds no source and leaves nothing
     * loading.
     */
    private List<AdsInfo.AdListBean.AdSourceBean> sources = new ArrayList<>();
    /**
     * Index of the next source to try. loadNext advances it, and only a new load or setSources
     * resets it.
     */
    private int nextSource;
    private Context context;
    private AdInstance loading;
    private AdInstance loaded;
    private boolean showWhenLoaded;
    private FrameLayout container;

    protected abstract String getPlacement();

    protected abstract AdInstance createAd(Context context, AdsInfo.AdListBean.AdSourceBean ad);

    /**
     * A show asked for before the sources arrived loads now.
     */
    public void setSources(List<AdsInfo.AdListBean.AdSourceBean> sources) {
        this.sources = sources;
        // Example: showAdView with no sources leaves showWhenLoaded true and nothing loading. When
        // the sources arrive later, the load starts at index 0 with the context saved at that
        // earlier call.
        if (showWhenLoaded && !isCached()) {
            nextSource = 0;
            loadNext();
        }
    }

    public void preload() {
        if (!isCached()) {
            // Uses the application context and does not show the ad once it loads.
            load(FobApp.getContext(), false, null);
        }
    }

    public boolean isReady() {
        return loaded != null;
    }

    public boolean isCached() {
        return loaded != null || loading != null;
    }

    public boolean hasAd() {
        return loaded != null && !loaded.isNative();
    }

    public AdInstance getLoadedAd() {
        return loaded;
    }

    public boolean showAd() {
        // hasAd excludes native ads, which need a container that this call cannot give them.
        return hasAd() && show(null);
    }

    /**
     * Loads a new ad with this context and shows it once loaded.
     */
    public void showAdView(Context context, FrameLayout container) {
        load(context, true, container);
    }

    public void showAdView(Context context) {
        showAdView(context, null);
    }

    public void release() {
        context = null;
        loading = null;
        loaded = null;
        showWhenLoaded = false;
        container = null;
    }

    void onAdLoaded(AdInstance ad) {
        // A late callback from an instance that a newer load replaced, or that release cleared, is
        // ignored.
        if (ad != loading) {
            return;
        }
        LogUtils.i(getPlacement() + " ad loaded");
        // The context is dropped once an ad has loaded, so the loader no longer holds the activity
        // it was given.
        context = null;
        loading = null;
        loaded = ad;
        if (showWhenLoaded) {
            show(container);
        }
    }

    void onAdFailed(AdInstance ad) {
        if (ad == loading) {
            LogUtils.w(getPlacement() + " ad load failed");
            loadNext();
        }
    }

    private void load(Context context, boolean show, FrameLayout container) {
        this.context = context;
        showWhenLoaded = show;
        this.container = container;
        loaded = null;
        // Any previously loaded ad is discarded, and the sources restart from the first one.
        nextSource = 0;
        loadNext();
    }

    private void loadNext() {
        loading = null;
        // A null from createAd means this loader has no wrapper for that source, so the loop moves
        // on. After the last source, nothing is loading.
        while (nextSource < sources.size()) {
            AdsInfo.AdListBean.AdSourceBean source = sources.get(nextSource++);
            AdInstance ad = createAd(context, source);
            if (ad != null) {
                loading = ad;
                ad.load(source.getUnit_id());
                return;
            }
        }
        LogUtils.w(getPlacement() + " has no ad to load");
    }

    private boolean show(FrameLayout container) {
        if (!loaded.show(container)) {
            return false;
        }
        // A shown ad is used up, so isCached turns false and the next preload loads again. When
        // show returns false, the ad stays loaded.
        loaded = null;
        showWhenLoaded = false;
        this.container = null;
        return true;
    }
}
