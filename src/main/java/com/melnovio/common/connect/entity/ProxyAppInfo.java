/*
 * Two plain fields, a bypass flag and a proxyApps string, with no logic.
 */
package com.melnovio.common.connect.entity;

public class ProxyAppInfo {
    public boolean bypass;
    public String proxyApps;
}
