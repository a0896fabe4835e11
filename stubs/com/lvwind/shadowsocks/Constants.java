// Stand-in for the Shadowsocks VPN engine library: service states, route names and the bind action.
package com.lvwind.shadowsocks;

public class Constants {
    public static class State {
        public static final int IDLE = 0;
        public static final int CONNECTING = 1;
        public static final int CONNECTED = 2;
        public static final int STOPPING = 3;
        public static final int STOPPED = 4;
        public static final int ERROR = 5;
        public static final int DEAD = 6;
        public static final int SYSTEM_ERROR = 7;
        public static final int SSW_TIME_OUT = 8;
    }

    public static class Route {
        public static final String ALL = "all";
    }

    public static class Action {
        public static final String SERVICE = "com.lvwind.shadowsocks.SERVICE";
    }
}
