/*
 * Declares the calls an implementation must offer: connect and stop, binding and unbinding the
 * service, and setting and reading the BoostInfo config.
 */
package com.melnovio.common.connect.vpn.controller;

import com.melnovio.common.connect.entity.BoostInfo;

/**
 * One way of running a line config through the VPN service.
 */
public interface ConnectionController {
    void connect();

    boolean stop();

    void bindService();

    void unbindService();

    void setConfig(BoostInfo boostInfo);

    BoostInfo getConfig();
}
