// Stand-in for the Shadowsocks VPN engine library: a VpnService that moves no packets but keeps and reports state.
package com.lvwind.shadowsocks;

import android.content.Intent;
import android.net.VpnService;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.lvwind.shadowsocks.database.SsConfig;
import com.lvwind.shadowsocks.database.TrafficUploadInfo;
import com.lvwind.shadowsocks.database.VpnLiveInfo;

public class ShadowsocksVpnService extends VpnService {
    private int state = Constants.State.IDLE;
    private IShadowsocksCallback callback;
    private SsConfig session;
    private long connectedAt;

    private final IShadowsocksService.Stub binder = new IShadowsocksService.Stub() {
        @Override
        public int getState() {
            return state;
        }

        @Override
        public void start(SsConfig config) throws RemoteException {
            String error = check(config);
            if (error != null) {
                report("error: " + error);
                setState(Constants.State.ERROR);
                return;
            }
            if ("SSW".equals(config.proto)) {
                String sswError = TextUtils.isEmpty(config.host) ? "host is empty"
                        : TextUtils.isEmpty(config.url) ? "url is empty" : null;
                if (sswError != null) {
                    report("ssw-error: " + sswError);
                    setState(Constants.State.SSW_TIME_OUT);
                    return;
                }
            }
            // Goes from CONNECTING straight to CONNECTED without building a tunnel or reaching the
            // server, so any config that passes check and the SSW test counts as connected, unlike
            // a working Shadowsocks VPN service, which must establish its interface first.
            setState(Constants.State.CONNECTING);
            session = config;
            connectedAt = System.currentTimeMillis();
            setState(Constants.State.CONNECTED);
        }

        @Override
        public void stop() throws RemoteException {
            setState(Constants.State.STOPPING);
            if (session != null && callback != null) {
                VpnLiveInfo live = new VpnLiveInfo();
                live.server = session.server;
                live.proto = session.proto;
                live.connectedMillis = System.currentTimeMillis() - connectedAt;
                callback.onLastLiveInfo(live);
                // The byte counts are left at zero because no traffic is carried.
                TrafficUploadInfo traffic = new TrafficUploadInfo();
                traffic.server = session.server;
                callback.onLastTimeTraffic(traffic);
            }
            session = null;
            setState(Constants.State.STOPPED);
        }

        @Override
        public void registerCallback(IShadowsocksCallback cb) {
            callback = cb;
        }

        @Override
        public void unregisterCallback() {
            callback = null;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        if (intent != null && Constants.Action.SERVICE.equals(intent.getAction())) {
            return binder;
        }
        return super.onBind(intent);
    }

    private static String check(SsConfig config) {
        if (config == null) {
            return "config is null";
        }
        if (TextUtils.isEmpty(config.server)) {
            return "server is empty";
        }
        if (config.port < 1 || config.port > 65535) {
            return "bad port " + config.port;
        }
        if (TextUtils.isEmpty(config.password)) {
            return "password is empty";
        }
        if (TextUtils.isEmpty(config.method)) {
            return "method is empty";
        }
        return null;
    }

    private void report(String process) throws RemoteException {
        if (callback != null) {
            callback.onProcessChanged(process);
        }
    }

    private void setState(int newState) throws RemoteException {
        state = newState;
        if (callback != null) {
            callback.onStatusChanged(newState);
        }
    }
}
