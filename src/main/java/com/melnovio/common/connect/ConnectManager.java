/*
 * Every config request goes to line/config with the region id and a refresh flag. Each response
 * replaces the stored ConnectInfo through doOnNext, so isBtSupported, isSsw and isGts reflect the
 * latest answer. The connected flag is set from outside and read by the activities.
 */
package com.melnovio.common.connect;

import com.fob.core.util.ResUtils;
import com.fob.core.util.ToastUtils;
import com.melnovio.common.R;
import com.melnovio.common.connect.vpn.VpnEvents;
import com.melnovio.common.line.RegionList.Region;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import rxhttp.RxHttp;

/**
 * Fetches line configs from the API server and keeps the state of the current connection: the
 * last fetched config decides BT support and the ssw or gts mode.
 */
public class ConnectManager {
    private static final ConnectManager instance = new ConnectManager();
    private volatile boolean connected;
    private volatile ConnectInfo info;

    public static ConnectManager getInstance() {
        return instance;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * Shows a toast and posts an Error event with the same text. BaseMainActivity turns that event
     * into the failed page when it is connecting or connected.
     */
    public void onConnectFailed() {
        connected = false;
        ToastUtils.showRes(R.string.connect_failed);
        EventBus.getDefault().post(new VpnEvents.Error(ResUtils.getString(R.string.connect_failed)));
    }

    public boolean isBtSupported() {
        // All three checks answer false before any config arrives.
        return info != null && info.bt;
    }

    public boolean isSsw() {
        return info != null && info.isWs();
    }

    public boolean isGts() {
        return info != null && info.isGts();
    }

    public Observable<ConnectInfo> getConfig(Region lineRegion) {
        return fetch(request(lineRegion, false));
    }

    public Observable<ConnectInfo> getAutoConfig(Region region) {
        return fetch(request(region, false));
    }

    /**
     * Asks for the region's first line by its id; the other calls let the server pick an online
     * line of the region.
     */
    public Observable<ConnectInfo> getLineConfig(Region region) {
        // Needs a region with at least one line, and the line id is added to the same query.
        return fetch(request(region, false).add("line_id", region.lines.get(0).lineID));
    }

    public Observable<ConnectInfo> refreshConfig(Region region, boolean refresh) {
        return fetch(request(region, refresh));
    }

    public Observable<ConnectInfo> refreshLineConfig(Region region, boolean refresh) {
        return fetch(request(region, refresh));
    }

    private RxHttp request(Region region, boolean refresh) {
        // Example: region 5 with refresh false asks line/config with region_id 5 and refresh
        // false.
        return RxHttp.get("line/config").add("region_id", region.regionId).add("refresh", refresh);
    }

    private Observable<ConnectInfo> fetch(RxHttp request) {
        // Only a response that parses as ConnectInfo is stored, so a failed request leaves the
        // previous config in place.
        return request.asResponse(ConnectInfo.class).doOnNext(i -> info = i);
    }
}
