// Stand-in for the Shadowsocks VPN engine library: the callback the service reports state, errors and stats to.
package com.lvwind.shadowsocks;

import android.os.Binder;
import android.os.RemoteException;

import com.lvwind.shadowsocks.database.TrafficUploadInfo;
import com.lvwind.shadowsocks.database.VpnLiveInfo;

public interface IShadowsocksCallback {
    void onStatusChanged(int state) throws RemoteException;

    void onProcessChanged(String process) throws RemoteException;

    void onLastLiveInfo(VpnLiveInfo info) throws RemoteException;

    void onLastTimeTraffic(TrafficUploadInfo info) throws RemoteException;

    abstract class Stub extends Binder implements IShadowsocksCallback {
    }
}
