// Stand-in for the Shadowsocks VPN engine library: the connection settings passed to the service.
package com.lvwind.shadowsocks.database;

import android.content.Context;

public class SsConfig {
    public String server;
    public String password;
    public String method;
    public int port;
    public boolean bypass;
    public String proxyApps;
    public String directApps;
    public String route;
    public boolean isEnableLog;
    public boolean isKillSwitch;
    public boolean udpdns;
    public String proto = "SS";
    public String host;
    public String username;
    public String url;
    public boolean isEnableMpx;
    public int sswTimeout;
    public boolean isUseGo;

    public SsConfig(Context context, String server, String password, String method, int port) {
        this.server = server;
        this.password = password;
        this.method = method;
        this.port = port;
    }

    @Override
    public String toString() {
        return "SsConfig{server=" + server + ", password=" + password + ", method=" + method
                + ", port=" + port + ", bypass=" + bypass + ", proxyApps=" + proxyApps
                + ", directApps=" + directApps + ", route=" + route + ", isEnableLog=" + isEnableLog
                + ", isKillSwitch=" + isKillSwitch + ", udpdns=" + udpdns + ", proto=" + proto
                + ", host=" + host + ", username=" + username + ", url=" + url
                + ", isEnableMpx=" + isEnableMpx + ", sswTimeout=" + sswTimeout + ", isUseGo=" + isUseGo + "}";
    }
}
