/*
 * Base class for the app tests: startHost runs before each test, every started activity's
 * controller is kept, and stopHost tears those controllers down and stops the server afterward.
 * launch, start and next open screens the way the app does. waitFor steps the paused clock so
 * delayed main-thread work runs, while background threads get a little real time.
 */
package com.zalnezo.vpn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.lvwind.shadowsocks.Constants;
import com.lvwind.shadowsocks.ShadowsocksVpnService;
import com.squareup.picasso.PicassoProvider;
import com.zalnezo.vpn.activity.ArrowMainActivity;
import com.zalnezo.vpn.activity.ArrowSplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowVpnService;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import butterknife.internal.DebouncingOnClickListener;
import rxhttp.RxHttpPlugins;

/**
 * Runs the app as Android would: the API server stand-in on a free port, the VPN service bound and
 * its permission granted, Picasso's provider created, the app launched from its launcher activity.
 * Frames run only as the clock moves, so the looping arrow animations cannot stall the looper;
 * clicks start enabled, whatever debounced click ended the last test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ApiServer server;
    protected Application app;
    protected ShadowsocksVpnService vpn;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startHost() {
        ShadowChoreographer.setPaused(true);
        // Tests that want the consent screen set an intent after this.
        ShadowVpnService.setPrepareResult(null);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        server = ApiServer.start();
        app = RuntimeEnvironment.getApplication();
        // Points RxHttp at this test's server, replacing the domain App.onCreate set from its
        // string resource.
        RxHttpPlugins.setDomain(server.url());
        Robolectric.setupContentProvider(PicassoProvider.class);
        vpn = Robolectric.setupService(ShadowsocksVpnService.class);
        // Binding to the service's component now hands back the binder vpn returns for the SERVICE
        // action.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ShadowsocksVpnService.class),
                vpn.onBind(new Intent(Constants.Action.SERVICE)));
    }

    @After
    public void stopHost() {
        // Torn down newest first, so a screen opened on top goes before the one under it.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            controllers.get(i).pause().stop().destroy();
        }
        server.stop();
    }

    /**
     * Launches the app and returns the main screen that the splash opens.
     */
    protected ArrowMainActivity launch() {
        start(ArrowSplashActivity.class, null);
        return next(ArrowMainActivity.class);
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start, resume and visible, so the returned activity is fully on
        // screen.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /**
     * Waits for the next activity the app starts, passing over the ad SDKs' screens and
     * intents no activity of the app handles, checks its
     * class and starts it.
     */
    protected <T extends Activity> T next(Class<T> type) {
        // One-element arrays let the lambda set values the method reads after waitFor returns.
        Intent[] started = new Intent[1];
        String[] name = new String[1];
        waitFor(() -> {
            started[0] = shadowOf(app).getNextStartedActivity();
            if (started[0] == null) {
                return false;
            }
            ResolveInfo resolved = app.getPackageManager().resolveActivity(started[0], 0);
            // An intent no activity resolves gets an empty name, which the pattern's empty
            // alternative matches, so it is skipped like the names under the three listed package
            // prefixes.
            name[0] = resolved == null ? "" : resolved.activityInfo.name;
            return !name[0].matches("|com\\.(google|facebook|bytedance)\\..*");
        });
        // The first activity not skipped must be the expected class; any other class fails the
        // test.
        assertEquals(type.getName(), name[0]);
        return start(type, started[0]);
    }

    /**
     * Runs the main looper, its clock moving on in small steps, until the condition holds.
     */
    protected void waitFor(BooleanSupplier condition) {
        // Up to 300 rounds of 50 ms of looper time, at most 15 seconds of clock; the 10 ms sleeps
        // give other threads real time to run.
        for (int i = 0; i < 300; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not met in time");
    }
}
