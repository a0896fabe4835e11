/*
 * Plain event payloads posted on EventBus by the VPN connector and manager for state changes,
 * progress text, connection, stopping and errors; each carries at most one public field, set by
 * its constructor.
 */
package com.melnovio.common.connect.vpn;

public class VpnEvents {


  public static class Idle {

  }

  /**
   * 连接状态 事件
   */
  public static class StateChanged {

    public int state;

    public StateChanged(int state) {
      this.state = state;
    }
  }

  /**
   * 持续连接状态 事件
   */
  public static class Connecting {

    public String message;

    public Connecting(String message) {
      this.message = message;
    }
  }

  /**
   * 是否连接 事件
   */
  public static class Connected {

  }

  /**
   * VPN停止信号
   */
  public static class Stopped {

  }

  public static class Error {

    public String message;

    public Error(String message) {
      this.message = message;
    }
  }
}
