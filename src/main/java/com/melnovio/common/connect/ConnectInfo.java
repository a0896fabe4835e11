/*
 * One line's config as parsed from the server: the line id, the bt flag and up to three BoostInfo
 * configs.
 */
package com.melnovio.common.connect;

import com.melnovio.common.connect.entity.BoostInfo;

/**
 * The config of one line from the API server; one of its three configs is set.
 */
public class ConnectInfo {
    public int lineID;
    public boolean bt;
    public Config config;

    /**
     * Both checks are false when config is missing, and a plain ss config matches neither of them.
     */
    public boolean isGts() {
        return config != null && config.gtsConf != null;
    }

    public boolean isWs() {
        return config != null && config.sswConf != null;
    }

    public static class Config {
        public BoostInfo ssConf;
        public BoostInfo sswConf;
        public BoostInfo gtsConf;
    }
}
