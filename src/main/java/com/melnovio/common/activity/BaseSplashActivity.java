/*
 * Runs the splash sequence. The config, region and user requests are chained so that each one
 * starts after the previous one emits, and RxLife ties the result to this activity's life.
 * onConfigLoaded then sets up the ads and schedules the jump to the main screen. A failed chain
 * still reaches onConfigLoaded with whatever config AppConfigManager holds, so a request error
 * does not keep the app on the splash.
 */
package com.melnovio.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.fob.core.log.LogUtils;
import com.melnovio.common.ads.AdManager;
import com.melnovio.common.app.AppConfigManager;
import com.melnovio.common.app.AppConfigManager.AppConfig;
import com.melnovio.common.base.BaseTikActivity;
import com.melnovio.common.line.LineManager;
import com.melnovio.common.net.NetworkChecker;
import com.rxjava.rxlife.RxLife;

import butterknife.ButterKnife;

/**
 * Loads the app config, the regions and the user, starts the ads, shows the splash ad, then opens
 * the main screen (the activity of this package that handles ACTION_MAIN_SCREEN).
 */
public abstract class BaseSplashActivity extends BaseTikActivity {
    public static final String ACTION_MAIN_SCREEN = "com.melnovio.common.action.MAIN_SCREEN";
    /**
     * The delay in milliseconds from onConfigLoaded to opening the main screen, counted however
     * long the loading took.
     */
    private static final long SPLASH_MILLIS = 2000L;

    protected abstract int getLayoutId();

    protected abstract FrameLayout getSplashContainer();

    protected abstract void onSplashReady();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // The region and user results are mapped back to the config, so only the config reaches
        // onConfigLoaded. defaultIfEmpty keeps the chain going when no user info is emitted.
        AppConfigManager.getInstance().loadConfig()
                .flatMap(config -> LineManager.getInstance().refreshLines().map(lines -> config))
                .flatMap(config -> NetworkChecker.getInstance().refreshUserInfo().map(user -> config).defaultIfEmpty(config))
                .as(RxLife.as(this))
                .subscribe(this::onConfigLoaded, throwable -> {
                    LogUtils.w("splash load error => " + throwable);
                    // Falls back to the stored config, which is still the default AppConfig if
                    // loadConfig never emitted.
                    onConfigLoaded(AppConfigManager.getInstance().getAppConfig());
                });
    }

    private void onConfigLoaded(AppConfig config) {
        AdManager ads = AdManager.getInstance();
        ads.initAdData(NetworkChecker.getInstance().isVip(), config.pgn_id, config.facebook_id);
        // A splash ad is tried only once the interval has passed. If showSplash shows nothing, a
        // new ad is loaded into the splash container instead.
        if (ads.isSplashIntervalPassed() && !ads.showSplash()) {
            ads.showSplashAdView(this, getSplashContainer());
        }
        onSplashReady();
        getHandler().postDelayed(() -> {
            // setPackage keeps this implicit intent inside the app's own package.
            startActivity(new Intent(ACTION_MAIN_SCREEN).setPackage(getPackageName()));
            finish();
        }, SPLASH_MILLIS);
    }
}
