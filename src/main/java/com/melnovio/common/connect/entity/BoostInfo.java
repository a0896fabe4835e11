/*
 * Plain public fields with no logic, filled when a ConnectInfo is parsed.
 */
package com.melnovio.common.connect.entity;

/**
 * The server of one line as the VPN service takes it.
 */
public class BoostInfo {
    public String server;
    public int port;
    public String password;
    public String method;
    public String host;
    public boolean enableMpx;
    public String username;
    public String url;
}
