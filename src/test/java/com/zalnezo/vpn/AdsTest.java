/*
 * Checks AdManager's rules in a running app: when splash, main and back-home ads show, the daily
 * click and native-show limits, the splash and result intervals, the pangle splash source, and
 * that a VIP user gets no ad config. Each test begins with AdManager's static instance cleared,
 * and many tests step the main looper until an ad activity starts.
 */
package com.zalnezo.vpn;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fob.core.utils.SpUtils;
import com.google.gson.Gson;
import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.melnovio.common.ad.entity.AdsInfo;
import com.melnovio.common.ads.AdManager;
import com.melnovio.common.ads.SplashAdLoader;
import com.melnovio.common.net.NetworkChecker;
import com.zalnezo.vpn.activity.*;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Field;
import java.time.Duration;

public class AdsTest extends AppTest {
    private static final long DAY = 86400000L;
    private final long now = System.currentTimeMillis();

    @Before
    public void newProcessAdManager() throws Exception {
        // Takes the previous manager off the default EventBus and nulls the private static field,
        // so no state from the last test carries over through it.
        Field instance = AdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        EventBus.getDefault().unregister(instance.get(null));
        instance.set(null, null);
    }

    private AdManager adReady() {
        AdManager ads = AdManager.getInstance();
        // preloadMainAd is called again on each poll until the main ad reports ready.
        waitFor(() -> {
            ads.preloadMainAd();
            return ads.isMainAdReady();
        });
        return ads;
    }

    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    private boolean adStarted() {
        Intent intent = started();
        // Only an AdActivity start counts; any other started activity, or none, gives false, and
        // either way the intent is taken off the started queue.
        return intent != null && intent.getComponent().getClassName().equals(AdActivity.class.getName());
    }

    @Test
    public void firstLaunchShowsTheSplashAdOnceItsConfigArrives() {
        start(ArrowSplashActivity.class, null);
        waitFor(this::adStarted);
    }

    @Test
    public void backHomeFallsBackToMainAdAndItsClickIsCounted() {
        launch();
        waitFor(this::adStarted);
        assertTrue(adReady().showBackHome());
        Intent ad = started();
        assertEquals(AdActivity.class.getName(), ad.getComponent().getClassName());
        ((ViewGroup) start(AdActivity.class, ad).findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Click times are stored as a JSON array of longs, so one click gives length 1.
        assertEquals(1, new Gson().fromJson((String) SpUtils.get("ad_click_times", ""), long[].class).length);
    }

    @Test
    public void threeClicksInADayBlockEveryShowOlderOnesDropped() {
        ArrowMainActivity main = launch();
        AdManager ads = adReady();
        // Three clicks within the past day: one 23 hours 59 minutes ago and two now.
        SpUtils.put("ad_click_times", "[" + (now - DAY + 60000) + "," + now + "," + now + "]");
        assertFalse(ads.showSplash() || ads.showMain() || ads.showBackHome());
        shadowOf(app).clearNextStartedActivities();
        ads.showSplashAdView(main, new FrameLayout(app));
        ads.showMainAdView(main, null);
        ads.showBackHomeAd(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(started());
        // Moving the oldest click to just over a day ago leaves two in the window, and the main ad
        // may show again.
        SpUtils.put("ad_click_times", "[" + (now - DAY - 60000) + "," + now + "," + now + "]");
        assertTrue(ads.showMain());
    }

    @Test
    public void splashBuildsAPangleSourceOnlyAsPangle() {
        ReflectionHelpers.setField(AdManager.getInstance(), "pgnId", "pangle-app");
        AdsInfo.AdListBean.AdSourceBean source = new Gson().fromJson(
                "{\"type\":\"pangle\",\"ad_type\":\"interstitial\"}", AdsInfo.AdListBean.AdSourceBean.class);
        // createAd returns null for this source even with a pangle app id set.
        assertNull(ReflectionHelpers.callInstanceMethod(new SplashAdLoader(), "createAd",
                ClassParameter.from(Context.class, app), ClassParameter.from(AdsInfo.AdListBean.AdSourceBean.class, source)));
    }

    @Test
    public void splashEveryFiveMinutesResultEveryMinute() {
        AdManager ads = AdManager.getInstance();
        // 299 and 59 seconds ago fall just inside the five-minute and one-minute intervals; 301
        // and 61 seconds fall just past them.
        SpUtils.put("SPLASH_AD_SHOW_TIME", now - 299000);
        SpUtils.put("RESULT_AD_SHOW_TIME", now - 59000);
        assertFalse(ads.isSplashIntervalPassed() || ads.isResultIntervalPassed());
        SpUtils.put("SPLASH_AD_SHOW_TIME", now - 301000);
        SpUtils.put("RESULT_AD_SHOW_TIME", now - 61000);
        assertTrue(ads.isSplashIntervalPassed() && ads.isResultIntervalPassed());
    }

    @Test
    public void resultScreenShowsAtMostTwentyNativeAdsADay() {
        launch();
        AdManager ads = AdManager.getInstance();
        // One show falls over a day back and nineteen fall within the day: the first result screen
        // makes the twentieth and gets a native ad, and the second gets none.
        ads.recordNativeShowTime(now - DAY - 60000);
        for (int i = 0; i < 19; i++) {
            ads.recordNativeShowTime(now - 60000);
        }
        FrameLayout first = start(ArrowConnectSucceedActivity.class, null).findViewById(R.id.fl_result);
        waitFor(() -> first.getChildCount() == 1 && first.getChildAt(0) instanceof NativeAdView);
        FrameLayout second = start(ArrowConnectSucceedActivity.class, null).findViewById(R.id.fl_result);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, second.getChildCount());
    }

    private void away(Activity... screens) {
        for (Activity screen : screens) {
            getInstrumentation().callActivityOnStop(screen);
        }
    }

    private void back(Activity... screens) {
        for (Activity screen : screens) {
            getInstrumentation().callActivityOnStart(screen);
        }
    }

    private void wasAway(long millis) {
        // Backdates lastBackTime by the given milliseconds, as if the app had been in the
        // background that long.
        ReflectionHelpers.setField(AdManager.getInstance(), "lastBackTime", System.currentTimeMillis() - millis);
    }

    @Test
    public void backHomePlacementAdAfterTenSecondsAwayButNotOnKillSwitch() {
        ActivityController<ArrowSplashActivity> splash = Robolectric.buildActivity(ArrowSplashActivity.class).setup();
        ArrowMainActivity main = next(ArrowMainActivity.class);
        splash.pause().stop().destroy();
        waitFor(this::adStarted);
        away(main);
        back(main);
        assertNull(started());
        away(main);
        // 10.1 seconds away, just over ten seconds, with no ad loaded yet, so coming back has to
        // load one before it shows.
        wasAway(10100);
        assertFalse(AdManager.getInstance().hasLoadedAd());
        back(main);
        waitFor(this::adStarted);
        KillSwitchActivity killSwitch = start(KillSwitchActivity.class, null);
        adReady();
        // With the kill switch screen in front and a main ad ready, coming back after the same
        // time away still starts no ad.
        away(main, killSwitch);
        wasAway(10100);
        back(killSwitch, main);
        assertNull(started());
    }

    @Test
    public void vipUserGetsNoAdConfig() {
        server.setVip(true);
        // Registers while the server answers VIP, so the stored vip flag is already true when the
        // app launches.
        NetworkChecker.getInstance().register().blockingFirst();
        launch();
        AdManager.getInstance().preloadMainAd();
        assertFalse(AdManager.getInstance().isMainAdCached());
        assertNull(started());
    }
}
