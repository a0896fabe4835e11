// Stand-in for the Shadowsocks VPN engine library: the service binder interface, used in-process.
package com.lvwind.shadowsocks;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.lvwind.shadowsocks.database.SsConfig;

public interface IShadowsocksService {
    int getState() throws RemoteException;

    void start(SsConfig config) throws RemoteException;

    void stop() throws RemoteException;

    void registerCallback(IShadowsocksCallback cb) throws RemoteException;

    void unregisterCallback() throws RemoteException;

    abstract class Stub extends Binder implements IShadowsocksService {
        public static IShadowsocksService asInterface(IBinder binder) {
            // Only casts; generated AIDL code wraps a binder from another process in a proxy.
            return (IShadowsocksService) binder;
        }
    }
}
