// Stand-in for the Shadowsocks VPN engine library: server, protocol and duration of the session that ended.
package com.lvwind.shadowsocks.database;

public class VpnLiveInfo {
    public String server;
    public String proto;
    public long connectedMillis;

    @Override
    public String toString() {
        return "VpnLiveInfo{server=" + server + ", proto=" + proto + ", connectedMillis=" + connectedMillis + "}";
    }
}
