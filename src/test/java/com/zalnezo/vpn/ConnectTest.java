/*
 * Drives the main screen's connect button through success, cancel and several failure paths
 * against the test server. Each test then checks the screens opened, the status text, the config
 * the VPN service got, and the requests and reports the server logged. main holds the current main
 * screen for the helpers. select picks a region by name in LineManager before a click, session
 * reads the VPN service's private config field, and reports filters the logged report bodies by
 * type.
 */
package com.zalnezo.vpn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lvwind.shadowsocks.Constants;
import com.lvwind.shadowsocks.IShadowsocksService;
import com.lvwind.shadowsocks.ShadowsocksVpnService;
import com.lvwind.shadowsocks.database.SsConfig;
import com.melnovio.common.connect.vpn.VpnManager;
import com.melnovio.common.line.LineManager;
import com.melnovio.common.line.RegionList.Region;
import com.zalnezo.vpn.activity.ArrowConnectFailedActivity;
import com.zalnezo.vpn.activity.ArrowConnectSucceedActivity;
import com.zalnezo.vpn.activity.ArrowDisconnectActivity;
import com.zalnezo.vpn.activity.ArrowMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Map;

public class ConnectTest extends AppTest {
    private ArrowMainActivity main;

    @Test
    public void connectsThenDisconnectsAndReportsTheSession() {
        main = launch();
        main.findViewById(R.id.ll_connect).performClick();
        // A loading dialog is showing right after the click, before any screen changes.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        next(ArrowConnectSucceedActivity.class);
        assertEquals(app.getString(R.string.connected), status());
        assertEquals(app.getColor(R.color.color_connected),
                ((TextView) main.findViewById(R.id.tv_connect_status)).getCurrentTextColor());
        SsConfig config = session();
        // Checks the config that reached the service field by field, joined as server:port
        // password method.
        assertEquals("us1.vpn.example:8388 us-pass aes-256-gcm",
                config.server + ":" + config.port + " " + config.password + " " + config.method);

        main.findViewById(R.id.ll_connect).performClick();
        ArrowDisconnectActivity page = next(ArrowDisconnectActivity.class);
        assertEquals("United States", text(page, R.id.tv_region_name));
        // The saved connect and disconnect times lie less than a second apart.
        assertEquals("00:00", text(page, R.id.tv_connect_time));
        waitFor(() -> app.getString(R.string.not_connected).equals(status()));
        waitFor(() -> reports("live_info").size() == 1 && reports("traffic").size() == 1);
        // The first connect report ends in success; the disconnect leads to a second one ending in
        // cancel.
        assertEquals("success", reports("connect").get(0).get("result"));
        assertEquals("ss-all", reports("connect").get(0).get("mode"));
        assertEquals("cancel", reports("connect").get(1).get("result"));
        assertEquals(List.of("connect_click", "disconnect_click"),
                server.received("/event").stream().map(e -> e.get("name")).toList());

        page.findViewById(R.id.btn_learn_more).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getString(R.string.app_link), view.getDataString());
    }

    @Test
    public void failedRegistrationHidesLoadingAndShowsTheError() {
        main = launch();
        // With the server down, the request made on the first click fails.
        server.stop();
        main.findViewById(R.id.ll_connect).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> app.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(app.getString(R.string.not_connected), status());
    }

    @Test
    public void asksForVpnPermissionWithRequestCodeTen() {
        // A non-null prepare result makes the app ask for consent, which only arrives later
        // through receiveResult.
        ShadowVpnService.setPrepareResult(new Intent("consent"));
        main = launch();
        main.findViewById(R.id.ll_connect).performClick();
        waitFor(() -> {
            ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
            return asked != null && asked.requestCode == 10;
        });
                // Sends back RESULT_OK for the consent request, which lets the connect go on to
                // the success screen.
                shadowOf(main).receiveResult(new Intent("consent"), Activity.RESULT_OK, null);
        next(ArrowConnectSucceedActivity.class);
    }

    @Test
    public void closingTheScreenWhileConnectingStopsTheArrows() {
        ShadowVpnService.setPrepareResult(new Intent("consent"));
        launch();
        // A second main screen, built directly so its controller can be closed mid-connect while
        // launch's screens stay open.
        ActivityController<ArrowMainActivity> screen = Robolectric.buildActivity(ArrowMainActivity.class).setup();
        main = screen.get();
        main.findViewById(R.id.ll_connect).performClick();
        // Waits until the first arrow's alpha rises above zero, which shows the animation is
        // running.
        waitFor(() -> arrows()[0] > 0);
        screen.pause().stop().destroy();
        float[] closed = arrows();
        // 700 ms of clock after destroy; the alphas must not change at all, with a delta of 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertArrayEquals(closed, arrows(), 0f);
    }

    @Test
    public void cancelDropsTheReconnectAndEveryPendingConfigRequest() throws Exception {
        main = launch();
        main.findViewById(R.id.ll_connect).performClick();
        next(ArrowConnectSucceedActivity.class);
        VpnManager.getInstance().connect();
        // Connects on top of the live session and cancels, then waits until the status is back to
        // not connected.
        VpnManager.getInstance().cancel();
        waitFor(() -> app.getString(R.string.not_connected).equals(status()));
        // Two more connects, each waiting up to about three seconds of real time until
        // /line/config has been logged asked times: 2, then 3.
        for (int asked = 2; asked <= 3; asked++) {
            VpnManager.getInstance().connect();
            for (int i = 0; i < 300 && server.received("/line/config").size() < asked; i++) {
                Thread.sleep(10);
            }
        }
        // Real sleeps and looper runs alternate so answers arriving on other threads after the
        // cancel get a chance to be delivered; still only three requests may be logged, and no
        // session may remain.
        Thread.sleep(300);
        VpnManager.getInstance().cancel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, server.received("/line/config").size());
        assertNull(session());
    }

    @Test
    public void sswAndGtsLinesStartWithTheirOwnConfig() {
        connectTo("Germany");
        next(ArrowConnectSucceedActivity.class);
        // Germany's line gives an SSW config with a host and path instead of a server address.
        assertEquals("SSW de1.cdn.example /tunnel", session().proto + " " + session().host + " " + session().url);
        main.findViewById(R.id.ll_connect).performClick();
        next(ArrowDisconnectActivity.class);

        select("Singapore");
        main.findViewById(R.id.ll_connect).performClick();
        next(ArrowConnectSucceedActivity.class);
        assertEquals("sg1.vpn.example", session().server);
        // Singapore runs through GtsConnector, and its session holds a plain server address.
        assertTrue(VpnManager.getInstance().getActiveController()
                instanceof com.melnovio.common.connect.vpn.GtsConnector);
    }

    @Test
    public void lineErrorRefreshesLinesAndRetriesOnce() {
        connectTo("Japan");
        next(ArrowConnectSucceedActivity.class);
        assertEquals("jp2.vpn.example", session().server);
        List<Map<String, Object>> asked = server.received("/line/config");
        assertEquals(2, asked.size());
        assertEquals("31", asked.get(0).get("line_id"));
        waitFor(() -> !reports("connect").isEmpty());
        // The connect report records the retry with the server's error message as its only step.
        assertEquals(List.of("retry: Line 31 is offline"), reports("connect").get(0).get("steps"));
    }

    @Test
    public void givesUpBindingTheServiceAfterThreeRetries() {
        // Binding the VPN service now fails every time, so the app's retries run out.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, ShadowsocksVpnService.class));
        main = launch();
        main.findViewById(R.id.ll_connect).performClick();
        next(ArrowConnectFailedActivity.class);
        assertEquals(app.getString(R.string.connect_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failuresEndNotConnectedOnTheFailedPage() throws Exception {
        // stopAll gives false before anything has connected.
        assertFalse(VpnManager.getInstance().stopAll());
        // Each region fails in a different way, told apart by its toast: invalid session config,
        // no line, and a generic connect failure.
        failsWith("Canada", "get Session Config Invalid");
        failsWith("Brazil", "No line available in Brazil");
        failsWith("France", app.getString(R.string.connect_failed));
        // France's failure comes from an empty method, as the error field of one connect report
        // shows.
        waitFor(() -> reports("connect").stream().anyMatch(r -> "error: method is empty".equals(r.get("error"))));
        // After all three failures, the VPN service is back in the STOPPED state.
        assertEquals(Constants.State.STOPPED, ((IShadowsocksService) vpn.onBind(new Intent(Constants.Action.SERVICE))).getState());
    }

    private void failsWith(String region, String toast) {
        // Launches only once, so later calls reuse the same main screen.
        if (main == null) {
            main = launch();
        }
        select(region);
        main.findViewById(R.id.ll_connect).performClick();
        next(ArrowConnectFailedActivity.class);
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> app.getString(R.string.not_connected).equals(status()));
    }

    private float[] arrows() {
        return new float[] {main.findViewById(R.id.iv_arrow_sel_1).getAlpha(),
                main.findViewById(R.id.iv_arrow_sel_2).getAlpha(), main.findViewById(R.id.iv_arrow_sel_3).getAlpha()};
    }

    private void connectTo(String region) {
        main = launch();
        select(region);
        main.findViewById(R.id.ll_connect).performClick();
    }

    private void select(String name) {
        // No match leaves the current region as it was; with duplicate names, the last match wins.
        for (Region region : LineManager.getInstance().getRegions()) {
            if (region.name.equals(name)) {
                LineManager.getInstance().setCurrentRegion(region);
            }
        }
    }

    private SsConfig session() {
        // Reads the service's private session field; the cancel test expects null here.
        return ReflectionHelpers.getField(vpn, "session");
    }

    private String status() {
        return text(main, R.id.tv_connect_status);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private List<Map<String, Object>> reports(String type) {
        // Keeps only bodies whose type field matches, in the order the server received them.
        return server.received("/report").stream().filter(r -> type.equals(r.get("type"))).toList();
    }
}
