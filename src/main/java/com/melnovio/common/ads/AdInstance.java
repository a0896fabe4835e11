/*
 * Base of every SDK wrapper. A subclass starts loading in load and reports success through
 * onAdLoaded and failure through its loader's onAdFailed. The loader then decides whether to show
 * the ad.
 */
package com.melnovio.common.ads;

import android.widget.FrameLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * One ad of one source. It reports its load result back to the loader that created it.
 */
public abstract class AdInstance {
    final String placement;
    final AdLoader loader;

    AdInstance(String placement, AdLoader loader) {
        this.placement = placement;
        this.loader = loader;
    }

    abstract void load(String unitId);

    /**
     * Full-screen ads ignore the container. Returns whether the ad was shown.
     */
    abstract boolean show(FrameLayout container);

    boolean isNative() {
        return false;
    }

    /**
     * Listener calls shared by every SDK's listener.
     */
    public void onAdLoaded() {
        // The loader ignores this call unless this instance is still the one it is loading.
        loader.onAdLoaded(this);
    }

    public void onAdClicked() {
        EventBus.getDefault().post(new AdEvents.AdClickEvent(placement));
    }
}
