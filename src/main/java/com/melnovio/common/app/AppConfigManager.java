/*
 * Keeps the last config received from app/config in memory, and stores two user settings, the
 * direct apps and the kill switch, in preferences through SpUtils. Until loadConfig emits, the
 * getters read a default AppConfig.
 */
package com.melnovio.common.app;

import com.fob.core.utils.SpUtils;

import io.reactivex.Observable;
import rxhttp.RxHttp;

/**
 * The app config from the API server and the user's own settings.
 */
public class AppConfigManager {
    private static final AppConfigManager instance = new AppConfigManager();
    /**
     * Replaced only by loadConfig's doOnNext, and never null.
     */
    private AppConfig config = new AppConfig();

    public static AppConfigManager getInstance() {
        return instance;
    }

    public Observable<AppConfig> loadConfig() {
        // The stored config changes only when a subscriber receives a response that parses as
        // AppConfig.
        return RxHttp.get("app/config").asResponse(AppConfig.class).doOnNext(c -> config = c);
    }

    public AppConfig getAppConfig() {
        return config;
    }

    public boolean isAdAllowed() {
        return config.ad_allowed;
    }

    public boolean isUdpDns() {
        return config.udp_dns;
    }

    public boolean isRegionAvailable() {
        return config.region_available;
    }

    /**
     * Comma-separated packages that bypass the VPN.
     */
    public String getDirectApps() {
        // Returns an empty string when the setting has never been saved.
        return (String) SpUtils.get("direct_apps", "");
    }

    public void setDirectApps(String packages) {
        SpUtils.put("direct_apps", packages);
    }

    public boolean isKillSwitchOn() {
        // Defaults to off when the setting has never been saved.
        return (boolean) SpUtils.get("kill_switch", false);
    }

    public void setKillSwitchOn(boolean on) {
        SpUtils.put("kill_switch", on);
    }

    public static class AppConfig {
        public int ad_max_click;
        public boolean is_enable_aliyun_log;
        public boolean udp_dns;
        public boolean ad_allowed;
        /**
         * Defaults to true, so regions count as available before the config arrives. The other
         * flags default to false and the ids to null.
         */
        public boolean region_available = true;
        public String pgn_id;
        public String facebook_id;
    }
}
