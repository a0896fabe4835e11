/*
 * Runs the main screen's connection life cycle for subclasses, which supply the layout, the views
 * and the result pages. onCreate binds the views, registers on EventBus and hands the activity to
 * VpnManager before binding its services, and onDestroy undoes both. The vpnStatus field is shared
 * by every handler and is set from VpnEvents on the main thread. It decides which handler opens a
 * page: Stopped acts only after state 1, and Error acts only when the state is not 0. A manual
 * disconnect stores the connect and disconnect times in preferences before the disconnect page
 * opens.
 */
package com.melnovio.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.fob.core.utils.SpUtils;
import com.lvwind.shadowsocks.Constants;
import com.melnovio.common.ads.AdManager;
import com.melnovio.common.base.BaseTikActivity;
import com.melnovio.common.connect.ConnectManager;
import com.melnovio.common.connect.vpn.VpnEvents;
import com.melnovio.common.connect.vpn.VpnManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;

/**
 * The main screen's connection logic: hands itself to VpnManager, turns VpnEvents into states
 * (0 not connected, 1 connected, 2 connecting) and opens the result pages.
 */
public abstract class BaseMainActivity extends BaseTikActivity {
    /**
     * Preference keys that onStopped writes only after a manual disconnect: connectTime, and the
     * wall-clock time when the stop arrived.
     */
    public static final String KEY_CONNECT_TIME = "last_connect_time";
    public static final String KEY_DISCONNECT_TIME = "last_disconnect_time";

    /**
     * Starts at 0, so an Error or Stopped event that arrives before any connect is ignored.
     */
    protected int vpnStatus;
    /**
     * Only onStopped reads this flag, and it clears the flag after use so that a later stop nobody
     * asked for opens no page.
     */
    protected boolean manualDisconnect;
    /**
     * resetConnectTime sets this to 0, and onStopped saves it under KEY_CONNECT_TIME on a manual
     * disconnect.
     */
    protected long connectTime;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract FrameLayout getMainContainer();

    protected abstract void refreshLocation();

    protected abstract void openConnectSucceedPage();

    protected abstract void openDisconnectPage();

    protected abstract void openConnectFailedPage();

    protected abstract void prepareState();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // The views are bound before initViews, so subclasses can use the injected fields there.
        ButterKnife.bind(this);
        initViews();
        // Registering before bindServices means any event posted once binding starts already
        // reaches this activity.
        EventBus.getDefault().register(this);
        // setActivity runs before bindServices, and onDestroy pairs these calls with
        // VpnManager.destroy.
        VpnManager.getInstance().setActivity(this);
        VpnManager.getInstance().bindServices();
        // The main ad view goes into the subclass's container only when AdManager allows ads at
        // all.
        if (AdManager.getInstance().canShowAds()) {
            AdManager.getInstance().showMainAdView(this, getMainContainer());
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering comes first, so no event handler runs against this activity while
        // VpnManager tears down.
        EventBus.getDefault().unregister(this);
        VpnManager.getInstance().destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For REQUEST_VPN, RESULT_OK connects with VpnManager's current config and any other
        // result drops the state back to 0. Every other request code only refreshes the location.
        if (requestCode != VpnManager.REQUEST_VPN) {
            refreshLocation();
        } else if (resultCode == RESULT_OK) {
            VpnManager.getInstance().connectWithCurrentConfig();
        } else {
            setState(0);
        }
    }

    protected boolean isConnecting() {
        return vpnStatus == 2;
    }

    protected void setConnected(boolean connected) {
        ConnectManager.getInstance().setConnected(connected);
    }

    /**
     * Clears the stored connect time and returns the time a new connect starts at.
     */
    protected long resetConnectTime() {
        // Returns the start time instead of storing it, so connectTime stays 0 until something
        // else assigns it.
        connectTime = 0;
        return System.currentTimeMillis();
    }

    protected void startConnect() {
        // prepareState runs before connect, so the subclass's UI is already in its connecting form
        // before any VpnEvent arrives.
        prepareState();
        VpnManager.getInstance().connect();
    }

    protected void setState(int status) {
        vpnStatus = status;
    }

    /**
     * While connecting, a state that is not CONNECTED is left to the Error or Connected event that
     * follows it, so that a failure still reaches onError.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateChanged(VpnEvents.StateChanged event) {
        // Example: with vpnStatus 2, a state other than CONNECTING or CONNECTED leaves the status
        // at 2, so a following Error still passes onError's check. With vpnStatus 1 the same state
        // sets 0. CONNECTED never changes the status here; that is left to the Connected event.
        if (event.state == Constants.State.CONNECTING) {
            setState(2);
        } else if (event.state != Constants.State.CONNECTED && vpnStatus != 2) {
            setState(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnecting(VpnEvents.Connecting event) {
        setState(2);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnected(VpnEvents.Connected event) {
        setState(1);
    }

    /**
     * The connecting animation ended because the connection is up.
     */
    protected void onConnectAnimEnd() {
        // This checks ConnectManager rather than vpnStatus. When ConnectManager reports no
        // connection, neither the page nor the ad follows.
        if (!ConnectManager.getInstance().isConnected()) {
            return;
        }
        openConnectSucceedPage();
        AdManager ads = AdManager.getInstance();
        // The main ad needs both the global ad switch and AdManager's permission to show an ad on
        // connect.
        if (ads.canShowAds() && ads.isAdAllowedOnConnect()) {
            ads.showMain();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopped(VpnEvents.Stopped event) {
        // A stop that arrives while connecting (2) or idle (0) changes nothing here.
        if (vpnStatus != 1) {
            return;
        }
        setState(0);
        // Without manualDisconnect the state still drops to 0, but no page opens and no time is
        // saved.
        if (manualDisconnect) {
            manualDisconnect = false;
            SpUtils.put(KEY_CONNECT_TIME, connectTime);
            SpUtils.put(KEY_DISCONNECT_TIME, System.currentTimeMillis());
            openDisconnectPage();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onError(VpnEvents.Error event) {
        // A status of 0 means no connect is running or the failure was already handled, so the
        // failed page opens at most once per attempt.
        if (vpnStatus == 0) {
            return;
        }
        setState(0);
        openConnectFailedPage();
    }
}
