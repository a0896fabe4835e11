// Stand-in for the Shadowsocks VPN engine library: bytes sent and received in the session that ended.
package com.lvwind.shadowsocks.database;

public class TrafficUploadInfo {
    public String server;
    public long txBytes;
    public long rxBytes;

    @Override
    public String toString() {
        return "TrafficUploadInfo{server=" + server + ", txBytes=" + txBytes + ", rxBytes=" + rxBytes + "}";
    }
}
