/*
 * Lazily created singleton that initialises the ad SDKs, loads the server ad configuration, hands
 * each placement's sorted sources to its loader, and decides whether and where an ad may be shown.
 * Four loaders are built in the constructor, one each for main, splash, back_home and
 * connect_result. In this class, loaders receive sources only through initAdData for non-VIP
 * users, which calls loadAdsInfo and then dispatchAds. Every show path first checks
 * isOverClickLimit, which reads a one-day window of click times that onClickAd appends to through
 * SpUtils. Several show methods fall back to other loaders that already hold an ad, and splash and
 * result shows store their last show time so the interval checks can throttle them.
 */
package com.melnovio.common.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.facebook.ads.AudienceNetworkActivity;
import com.facebook.ads.AudienceNetworkAds;
import com.fob.core.FobApp;
import com.fob.core.activity.ActivityStackManager;
import com.fob.core.utils.CollectionUtils;
import com.fob.core.utils.GsonUtils;
import com.fob.core.utils.SpUtils;
import com.fob.core.utils.TimeUtils;
import com.fob.core.util.ToastUtils;
import com.fob.core.util.thread.ThreadUtils;
import com.fob.core.log.LogUtils;
import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.reflect.TypeToken;
import com.lvwind.shadowsocks.FobSs;
import com.melnovio.common.DebugUtils;
import com.melnovio.common.ad.entity.AdsInfo;
import com.melnovio.common.api.AdRepository;
import com.melnovio.common.app.AppConfigManager;
import com.melnovio.common.connect.ConnectManager;
import com.melnovio.common.net.NetworkChecker;
import com.melnovio.common.report.TikReport;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.wrapper.cahce.CacheMode;

public class AdManager {

    /**
     * Minimum gap between connect-result shows: 60,000 ms is one minute, compared in
     * isResultIntervalPassed.
     */
    private static final long RESULT_INTERVAL_MILLIS = 60000L;
    /**
     * 300,000 ms is five minutes, the minimum gap between splash shows compared in
     * isSplashIntervalPassed.
     */
    private static final long SPLASH_INTERVAL_MILLIS = 300000L;
    /**
     * 86,400,000 ms is 24 hours, the window for counting ad clicks and for the native-ad show
     * limit.
     */
    private static final long DAY_MILLIS = 86400000L;

    /**
     * SpUtils keys that hold the time of the last successful splash or result show, written by
     * showSplash and showResultHome.
     */
    private static final String SPLASH_SHOW_TIME_KEY = "SPLASH_AD_SHOW_TIME";
    private static final String RESULT_SHOW_TIME_KEY = "RESULT_AD_SHOW_TIME";

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed instance.
     */
    private static volatile AdManager instance;

    /**
     * Advertising id, set on a background thread about five seconds after initAdData; it stays
     * null until then, and click-limit reports sent earlier carry that null.
     */
    private String adId;

    /**
     * Read by canShowAds together with the network restriction; toggled by enableAds and
     * disableAds.
     */
    boolean adsEnabled = true;
    private boolean adLocked = false;
    /**
     * When false, isAdAllowedOnConnect allows ads only while ConnectManager reports no connection.
     */
    private boolean showOnDisconnect = true;

    /**
     * Time of the last recordBackTime call; it starts at 0, so isBackOverTenSeconds returns true
     * until the first call.
     */
    private long lastBackTime;

    /**
     * Empty until initAdData receives a non-empty id; loaders read it through isPgnIdMissing.
     */
    private String pgnId = "";

    /**
     * One loader per placement; dispatchAds gives each one the sources of the ad_place entry with
     * its name.
     */
    MainAdLoader mainAd;
    SplashAdLoader splashAd;
    BackHomeAdLoader backHomeAd;
    ConnectResultAdLoader resultAd;

    /**
     * A failure in the mobile ads initialisation is only logged, so EventBus registration and
     * loader creation still happen; the registration lets onClickAd receive click events.
     */
    private AdManager() {
        try {
            MobileAds.initialize(FobSs.sContext, initializationStatus ->
                    LogUtils.i("TikAd", "MobileAds init Complete"));
        } catch (Exception e) {
            LogUtils.e("Admob init fail ==> " + e);
        }
        EventBus.getDefault().register(this);
        mainAd = new MainAdLoader();
        splashAd = new SplashAdLoader();
        backHomeAd = new BackHomeAdLoader();
        resultAd = new ConnectResultAdLoader();
    }

    /**
     * The first check skips the lock once the instance exists; the second check inside the lock
     * stops two threads that both saw null from building two instances.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    public void onConfigIgnored(String pgnId, String facebookId) {

    }

    @SuppressLint("CheckResult")
    private void loadAdsInfo() {
        // Prefers the cached config and goes to the network only if the cache read fails; results
        // arrive on the main thread, and a null config or an empty ad_list leaves every loader
        // unchanged.
        AdRepository.getInstance().getAdsInfo(CacheMode.READ_CACHE_FAILED_REQUEST_NETWORK).observeOn(AndroidSchedulers.mainThread())
                .subscribe(adsInfo -> {
                    if (null == adsInfo || CollectionUtils.isEmpty(adsInfo.getAd_list())) {
                        LogUtils.w("ads info is null");
                        return;
                    } else {
                        LogUtils.i("ads info success");
                    }
                    dispatchAds(adsInfo);
                }, throwable -> LogUtils.w("read ad cache error => " + throwable));
    }

    /**
     * Reads the stored ad click times, dropping those older than one day.
     */
    private List<Long> readClickTimes() {
        // Returns null when nothing is stored or the JSON parses to null, so callers must handle
        // null; the pruned list is not saved back here.
        String clickTimesStr = (String) SpUtils.get("ad_click_times", "");
        List<Long> clickTimes = null;
        if (!TextUtils.isEmpty(clickTimesStr)) {
            clickTimes = GsonUtils.fromJson(clickTimesStr, new TypeToken<List<Long>>() {
            }.getType());
            if (clickTimes != null) {
                Iterator<Long> iterator = clickTimes.iterator();
                while (iterator.hasNext()) {
                    long click = iterator.next();
                    // Example: with now at 100,000,000 ms, a click stored at 10,000,000 is
                    // 90,000,000 ms old, which is over DAY_MILLIS, so it is removed.
                    if ((TimeUtils.now() - click) > DAY_MILLIS) {
                        iterator.remove();
                    }
                }
            }
        }
        return clickTimes;
    }

    /**
     * Matches each ad_place case-insensitively to a loader and ignores places with any other name;
     * an empty source list leaves that loader's sources untouched, and sources are sorted in place
     * by AdSourceBean's natural order before they are handed over.
     */
    private void dispatchAds(AdsInfo adsInfo) {
        for (AdsInfo.AdListBean adsInfoConfig : adsInfo.getAd_list()) {
            if ("splash".equalsIgnoreCase(adsInfoConfig.getAd_place())) {
                List<AdsInfo.AdListBean.AdSourceBean> ad_source = adsInfoConfig.getAd_source();
                if (CollectionUtils.isNotEmpty(ad_source)) {
                    Collections.sort(ad_source);
                    splashAd.setSources(ad_source);
                }
            } else if ("main".equalsIgnoreCase(adsInfoConfig.getAd_place())) {
                List<AdsInfo.AdListBean.AdSourceBean> ad_source = adsInfoConfig.getAd_source();
                if (CollectionUtils.isNotEmpty(ad_source)) {
                    Collections.sort(ad_source);
                    mainAd.setSources(ad_source);
                }
            } else if ("back_home".equalsIgnoreCase(adsInfoConfig.getAd_place())) {
                List<AdsInfo.AdListBean.AdSourceBean> ad_source = adsInfoConfig.getAd_source();
                if (CollectionUtils.isNotEmpty(ad_source)) {
                    Collections.sort(ad_source);
                    backHomeAd.setSources(ad_source);
                }
            } else if ("connect_result".equalsIgnoreCase(adsInfoConfig.getAd_place())) {
                List<AdsInfo.AdListBean.AdSourceBean> ad_source = adsInfoConfig.getAd_source();
                if (CollectionUtils.isNotEmpty(ad_source)) {
                    Collections.sort(ad_source);
                    resultAd.setSources(ad_source);
                }
            }
        }
    }

    public void releaseSplashAd() {
        if (splashAd != null) {
            splashAd.release();
        }
    }

    public void setVip(boolean isVip) {
        LogUtils.i("setVip => " + isVip);
    }

    /**
     * Accepts exactly the activities that isAdActivity recognises, namely the two ad SDK activity
     * classes.
     */
    public void registerAdActivityFilter() {
        ActivityStackManager.getInstance().setActivityFilter(new ActivityStackManager.ActivityFilter() {
            @Override
            public boolean accept(Activity activity) {
                return isAdActivity(activity);
            }
        });
    }

    /**
     * Looks only at the main and splash loaders; ads held by the back-home or result loaders do
     * not count.
     */
    public boolean hasLoadedAd() {
        return mainAd.getLoadedAd() != null || splashAd.getLoadedAd() != null;
    }

    public boolean isPgnIdMissing() {
        return TextUtils.isEmpty(pgnId);
    }

    public boolean isBackOverTenSeconds() {
        // Strict comparison, so a gap of exactly 10,000 ms is not over ten seconds.
        boolean over = System.currentTimeMillis() - lastBackTime > 10 * 1000L;
        LogUtils.i("isBackOverTenSeconds ==> " + over);
        return over;
    }

    /**
     * Searches the whole activity stack, so an ad activity anywhere in it counts, not only in the
     * foreground.
     */
    public boolean isAdActivityShowing() {
        return ActivityStackManager.getInstance().hasActivity(AdActivity.class) ||
                ActivityStackManager.getInstance().hasActivity(AudienceNetworkActivity.class);
    }

    public boolean isMainAdReady() {
        if (mainAd != null) {
            return mainAd.isReady();
        }
        return false;
    }

    /**
     * Blocks ads when the clicks of the last day reach ad_max_click, or whenever AppConfigManager
     * disallows ads; for example, with ad_max_click at 3, three clicks within a day give true,
     * while a null or empty list blocks only through the second condition.
     */
    public boolean isOverClickLimit() {
        List<Long> click = readClickTimes();
        return (CollectionUtils.isNotEmpty(click)
                && click.size() >= AppConfigManager.getInstance().getAppConfig().ad_max_click)
                || !AppConfigManager.getInstance().isAdAllowed();
    }

    public boolean isSplashIntervalPassed() {
        long last = (long) SpUtils.get(SPLASH_SHOW_TIME_KEY, 0L);
        // A missing time reads as 0, so a splash that has never been shown passes at once; more
        // than five minutes must pass, so exactly 300,000 ms does not count.
        return (TimeUtils.now() - last) > SPLASH_INTERVAL_MILLIS;
    }

    public boolean isResultIntervalPassed() {
        // Same rule as the splash check, with a one-minute gap.
        long last = (long) SpUtils.get(RESULT_SHOW_TIME_KEY, 0L);
        return (TimeUtils.now() - last) > RESULT_INTERVAL_MILLIS;
    }

    public boolean isAdLocked() {
        return adLocked;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickAd(AdEvents.AdClickEvent msg) {
        List<Long> times = readClickTimes();
        if (null == times) {
            times = new ArrayList<>();
        }
        times.add(TimeUtils.now());
        // Reported once, when the click count reaches the configured maximum
        if (times.size() == AppConfigManager.getInstance().getAppConfig().ad_max_click) {
            LogUtils.w("click over max times");
            if (DebugUtils.isRelease()) {
                // adId can still be null here if the advertising id has not yet been read.
                TikReport.getInstance().adClick().start().clickTimes(times.size()).setAdId(adId).build().report();
                AdRepository.getInstance().reportClickLimit(adId).subscribe();
            } else {
                LogUtils.i("达到最大次数，不过是非正式环境，不上报");
            }
        }
        if (!DebugUtils.isRelease()) {
            ToastUtils.show("点击广告次数 " + times.size());
        }
        SpUtils.put("ad_click_times", GsonUtils.toJson(times));
    }

    public void recordBackTime() {
        lastBackTime = System.currentTimeMillis();
    }

    public void preloadMainAd() {
        mainAd.preload();
    }

    public boolean isMainAdCached() {
        return mainAd.isCached();
    }

    public void disableAds() {
        adsEnabled = false;
    }

    /**
     * Tries back_home first, then main, then splash, and uses each fallback only when that loader
     * hasAd; no show time is stored.
     */
    public boolean showBackHome() {
        if (isOverClickLimit()) {
            LogUtils.w("showBackHome but overClickTimes!!!");
            return false;
        }
        boolean isShow = false;
        if (backHomeAd != null) {
            isShow = backHomeAd.showAd();
            if (!isShow && mainAd != null && mainAd.hasAd()) {
                isShow = mainAd.showAd();
                LogUtils.i("showBackHome but use mainAd isShow => " + isShow);
            }
            if (!isShow && splashAd != null && splashAd.hasAd()) {
                isShow = splashAd.showAd();
                LogUtils.i("showBackHome but use splashAd isShow => " + isShow);
            }
        }
        return isShow;
    }

    /**
     * Tries main, then splash, then back_home; if nothing is shown, the main loader preloads again
     * after a one-second delay.
     */
    public boolean showMain() {
        if (isOverClickLimit()) {
            LogUtils.w("showMain but overClickTimes!!!");
            return false;
        }
        boolean isShow = false;
        if (mainAd != null) {
            isShow = mainAd.showAd();
            if (!isShow && splashAd != null && splashAd.hasAd()) {
                isShow = splashAd.showAd();
            }
            if (!isShow && backHomeAd != null && backHomeAd.hasAd()) {
                isShow = backHomeAd.showAd();
            }
            if (!isShow) {
                ThreadUtils.postDelayed(() -> mainAd.preload(), 1000L);
            }
        }
        return isShow;
    }

    /**
     * Uses only the result loader, with no fallback; a successful show stores the time that
     * isResultIntervalPassed reads.
     */
    public boolean showResultHome() {
        if (isOverClickLimit()) {
            LogUtils.w("showResultHome but overClickTimes!!!");
            return false;
        }
        if (resultAd != null) {
            boolean isShow = resultAd.showAd();
            if (isShow) {
                SpUtils.put(RESULT_SHOW_TIME_KEY, TimeUtils.now());
            }
            return isShow;
        }
        return false;
    }

    /**
     * Only a show from the splash loader itself stores SPLASH_SHOW_TIME_KEY; a fallback show
     * through main or back_home leaves the stored time unchanged, so isSplashIntervalPassed does
     * not start a new interval.
     */
    public boolean showSplash() {
        if (isOverClickLimit()) {
            LogUtils.w("showSplash but overClickTimes!!!");
            return false;
        }
        if (splashAd != null) {
            boolean isShow = splashAd.showAd();
            if (isShow) {
                SpUtils.put(SPLASH_SHOW_TIME_KEY, TimeUtils.now());
            } else {
                if (mainAd != null && mainAd.hasAd()) {
                    isShow = mainAd.showAd();
                }
                if (!isShow && backHomeAd != null && backHomeAd.hasAd()) {
                    isShow = backHomeAd.showAd();
                }
            }
            return isShow;
        } else {
            LogUtils.w("showSplash but mSplash is null");
        }
        return false;
    }

    public void releaseBackHomeAd() {
        if (backHomeAd != null) {
            backHomeAd.release();
        }
    }

    public void releaseMainAd() {
        if (mainAd != null) {
            mainAd.release();
        }
    }

    public void releaseResultAd() {
        if (resultAd != null) {
            resultAd.release();
        }
    }

    /**
     * Initialises TTAdSdk asynchronously with the given app id and FobApp's app name, with the
     * COPPA and GDPR flags both set to 0.
     */
    private void initTikAd(String pgnId) {
        // Non-release builds use a test app id instead of the configured one
        if (!DebugUtils.isRelease()) pgnId = "YOUR_PANGLE_TEST_APP_ID";
        TTAdSdk.init(
                FobSs.sContext,
                new TTAdConfig.Builder()
                        .appId(pgnId)
                        .useTextureView(false)
                        .appName(FobApp.appName)
                        .titleBarTheme(1)
                        .allowShowPageWhenScreenLock(false)
                        .debug(false)
                        .supportMultiProcess(false)
                        .coppa(0)
                        .setGDPR(0)
                        .asyncInit(true)
                        .build());
    }

    public void showSplashAdView(Context context, FrameLayout fl) {
        if (isOverClickLimit()) {
            LogUtils.w("showSplashAdView but overClickTimes!!!");
            return;
        }
        if (splashAd != null) {
            splashAd.showAdView(context, fl);
        }
    }

    public void enableAds() {
        adsEnabled = true;
    }

    public void setShowOnDisconnect(boolean showOnDisconnect) {
        this.showOnDisconnect = showOnDisconnect;
    }

    /**
     * Runs in this order: TTAdSdk setup when pgnId is non-empty, Audience Network setup when
     * facebookId is non-empty, and then, for non-VIP users only, the cached-or-network config that
     * goes to the loaders.
     */
    public void initAdData(boolean isVip, String pgnId, String facebookId) {
        LogUtils.i("initAdData isVip => " + isVip + " | pgnId = " + pgnId + " | facebookId = " + facebookId);
        if (!TextUtils.isEmpty(pgnId)) {
            try {
                // pgnId is stored before initTikAd runs, so even if the init throws,
                // isPgnIdMissing reports the id as present.
                this.pgnId = pgnId;
                initTikAd(pgnId);
            } catch (Exception e) {
                LogUtils.w("init pgn error => " + e);
            }
        }

        if (!TextUtils.isEmpty(facebookId)) {
            AudienceNetworkAds.initialize(FobApp.getContext());
        }
        if (!isVip) {
            loadAdsInfo();
        }

        // Runs for VIP users too; the result is discarded and only the cache write matters, so a
        // later loadAdsInfo can read fresher config.
        AdRepository.getInstance().getAdsInfo(CacheMode.NETWORK_SUCCESS_WRITE_CACHE).timeout(8, TimeUnit.SECONDS).subscribe();

        // The advertising id lookup blocks and must not run on the main thread, so it runs in the
        // background after a five-second delay.
        ThreadUtils.runInBackgroundDelayed(() -> {
            try {
                AdvertisingIdClient.Info idInfo =
                        AdvertisingIdClient.getAdvertisingIdInfo(FobApp.getContext());
                if (idInfo != null) {
                    this.adId = idInfo.getId();
                    LogUtils.i("getAdId => " + this.adId);
                }
            } catch (Exception e) {
                LogUtils.w("getAdId is error => " + e);
            }
        }, 5000L);
    }

    public void showBackHomeAdView(Context context, FrameLayout fl) {
        if (isOverClickLimit()) {
            LogUtils.w("showBackHomeAdView but overClickTimes!!!");
            return;
        }
        if (resultAd != null) {
            resultAd.showAdView(context, fl);
        }
    }

    public boolean canShowAds() {
        // Both conditions must hold: the network is not restricted and ads are enabled.
        return !NetworkChecker.getInstance().isRestricted() && adsEnabled;
    }

    /**
     * Appends a native ad show time, keeping at most the latest 20 entries.
     */
    public void recordNativeShowTime(long timeMillis) {
        String data = (String) SpUtils.get("native_ad_show_times", "");
        if (!data.isEmpty()) {
            List<Long> times = GsonUtils.fromJson(data, new TypeToken<List<Long>>() {
            }.getType());
            // A stored value that parses to null or to an empty list leaves storage unchanged and
            // does not record this time.
            if (CollectionUtils.isEmpty(times)) {
                return;
            }
            // Removing the oldest entry before adding keeps the window at 20: with 20 stored,
            // index 0 is dropped and the new time becomes the 20th.
            if (times.size() >= 20) {
                times.remove(0);
            }
            times.add(timeMillis);
            SpUtils.put("native_ad_show_times", GsonUtils.toJson(times));
        } else {
            List<Long> items = new ArrayList<>();
            items.add(timeMillis);
            SpUtils.put("native_ad_show_times", GsonUtils.toJson(items));
        }
    }

    public void showMainAdView(Context context, FrameLayout fl) {
        if (isOverClickLimit()) {
            LogUtils.w("showMainAdView but overClickTimes!!!");
            return;
        }
        mainAd.showAdView(context, fl);
    }

    public void showBackHomeAd(Context context) {
        if (isOverClickLimit()) {
            LogUtils.w("showBackHomeAd but overClickTimes!!!");
            return;
        }
        if (backHomeAd != null) {
            backHomeAd.showAdView(context);
        }
    }

    /**
     * Native ads are limited to 20 shows within one day.
     */
    public boolean canShowNativeAd(long currentTimeMillis) {
        String data = (String) SpUtils.get("native_ad_show_times", "");
        if (!data.isEmpty()) {
            List<Long> times = GsonUtils.fromJson(data, new TypeToken<List<Long>>() {
            }.getType());
            // With fewer than 20 entries the result is true; otherwise index 0 is the oldest of
            // the last 20 shows, so for example an oldest entry 3,600,000 ms old gives false and
            // one 90,000,000 ms old gives true.
            if (times.size() >= 20) {
                long earliestTime = times.get(0);
                if (currentTimeMillis - earliestTime <= DAY_MILLIS) {
                    return false;
                }
            }
        }
        return true;
    }

    public void setAdLocked(boolean adLocked) {
        this.adLocked = adLocked;
    }

    /**
     * Compares classes exactly, so subclasses of either ad activity do not match, and a null
     * activity gives false.
     */
    public boolean isAdActivity(Activity activity) {
        return activity != null
                && (activity.getClass().equals(AdActivity.class)
                || activity.getClass().equals(AudienceNetworkActivity.class));
    }

    /**
     * True whenever showOnDisconnect is set; otherwise true only while ConnectManager reports no
     * connection.
     */
    public boolean isAdAllowedOnConnect() {
        return showOnDisconnect || !ConnectManager.getInstance().isConnected();
    }
}
