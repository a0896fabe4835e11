package com.melnovio.common.connect.vpn;

/**
 * The controller of gts lines: it runs the gts config through the same VPN service binding as the
 * ss and ssw lines.
 */
public class GtsConnector extends VpnConnector {
}
