/*
 * Drives the main screen and the screens reached from it under Robolectric: the settings button
 * toggles the side drawer, and other entries open kill switch, per-app direct routing, protocol
 * text and sharing. Each test launches the main activity, taps views by id after letting the main
 * looper run, then checks the next activity, settings saved in AppConfigManager, the session given
 * to the VPN, or the event names the server recorded.
 */
package com.zalnezo.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.test.platform.app.InstrumentationRegistry;

import com.lvwind.shadowsocks.database.SsConfig;
import com.melnovio.common.activity.ProtocolActivity;
import com.melnovio.common.app.AppConfigManager;
import com.melnovio.common.line.LineManager;
import com.zalnezo.vpn.activity.ArrowConnectSucceedActivity;
import com.zalnezo.vpn.activity.ArrowMainActivity;
import com.zalnezo.vpn.activity.KillSwitchActivity;
import com.zalnezo.vpn.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

public class DrawerTest extends AppTest {
    @Test
    public void settingOpensDrawerBackClosesItThenLeaves() {
        ArrowMainActivity main = launch();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        main.findViewById(R.id.setting).performClick();
        settle(drawer, true);
        // The first back press only closes the open drawer, so the activity must not be finishing
        // yet; the second press, with the drawer closed, finishes it.
        main.onBackPressed();
        settle(drawer, false);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void killSwitchShowsFlipsAndKeepsSavedSetting() {
        ArrowMainActivity main = launch();
        tap(main, R.id.iv_buy);
        tap(main, R.id.tv_kill_switch);
        View select = tap(next(KillSwitchActivity.class), R.id.iv_select);
        assertTrue(select.isSelected());
        assertTrue(AppConfigManager.getInstance().isKillSwitchOn());
        // A second KillSwitchActivity, started separately, must read the saved state, so the
        // selection outlives the instance that set it.
        assertTrue(start(KillSwitchActivity.class, null).findViewById(R.id.iv_select).isSelected());
        // containsAll ignores order and extra events, so both names only need to arrive at some
        // point.
        waitFor(() -> events().containsAll(List.of("home_ads_click", "kill_switch_click")));
    }

    @Test
    public void appMarkedDirectIsSavedOnLeavingAndUsedByNextConnect() {
        // Installs exactly one package, so the settings app list is expected to show a single row.
        PackageInfo mail = new PackageInfo();
        mail.packageName = "com.example.mail";
        mail.applicationInfo = new ApplicationInfo();
        mail.applicationInfo.packageName = mail.packageName;
        shadowOf(app.getPackageManager()).installPackage(mail);
        ArrowMainActivity main = launch();
        tap(main, R.id.tv_setting);
        SettingActivity setting = next(SettingActivity.class);
        ListView list = setting.findViewById(R.id.lv_apps);
        // Runs queued main-looper work, so the list has built its rows before they are counted.
        idle();
        assertEquals(1, list.getChildCount());
        View row = tap(list.getChildAt(0), R.id.iv_select);
        // After one tap the row is unselected, and this unselected app is the one that then shows
        // up in getDirectApps.
        assertFalse(row.isSelected());
        // Pausing the settings screen is what saves the list, so the check below must come after
        // this call.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(setting);
        assertEquals("com.example.mail", AppConfigManager.getInstance().getDirectApps());

        LineManager lines = LineManager.getInstance();
        // get() fails the test if no region is named Germany.
        lines.setCurrentRegion(lines.getRegions().stream().filter(r -> "Germany".equals(r.name)).findFirst().get());
        tap(main, R.id.ll_connect);
        next(ArrowConnectSucceedActivity.class);
        // Reads the private session field of the VPN object by reflection, to check that the saved
        // direct apps reached the connection config.
        assertEquals("com.example.mail", ReflectionHelpers.<SsConfig>getField(vpn, "session").directApps);
        waitFor(() -> events().contains("connect_click"));
    }

    @Test
    public void protocolShowsTheProtocolText() {
        tap(launch(), R.id.tv_protocol);
        TextView text = next(ProtocolActivity.class).findViewById(R.id.tv_protocol_text);
        assertEquals(app.getString(R.string.protocol_text), text.getText().toString());
    }

    @Test
    public void shareStartsChooserWithAppLink() {
        tap(launch(), R.id.tv_share);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the SEND intent under EXTRA_INTENT; the text only has to contain the
        // app link, so other wording around it is allowed.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(app.getString(R.string.app_link)));
    }

    /**
     * Looks the id up anywhere in the activity's window through its decor view.
     */
    private View tap(Activity screen, int id) {
        return tap(screen.getWindow().getDecorView(), id);
    }

    /**
     * Runs 50 ms of main-looper time before the lookup, so work queued by earlier steps lands
     * first; returns the clicked view so callers can check its selected state, and a missing id
     * ends in a NullPointerException.
     */
    private View tap(View root, int id) {
        idle();
        View view = root.findViewById(id);
        view.performClick();
        return view;
    }

    private void idle() {
        // Advances the paused main looper by 50 ms, running every task due by then, delayed ones
        // included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Polls because the drawer animates; calling computeScroll steps that animation, so
     * isDrawerOpen can reach the wanted state without real frames.
     */
    private void settle(DrawerLayout drawer, boolean open) {
        waitFor(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(Gravity.START) == open;
        });
    }

    private List<Object> events() {
        // Recomputed on every call, so waitFor sees events that arrive later, in arrival order.
        return server.received("/event").stream().map(e -> e.get("name")).toList();
    }
}
