// Stand-in for the Shadowsocks VPN engine library: holds the application context the engine uses.
package com.lvwind.shadowsocks;

import android.content.Context;

public class FobSs {
    public static Context sContext;
}
