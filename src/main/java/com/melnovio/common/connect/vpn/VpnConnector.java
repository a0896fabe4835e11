/*
 * Drives a Shadowsocks VPN service through a bound AIDL interface. Binding stores the remote proxy
 * and registers a callback; connect() turns the current BoostInfo into an SsConfig and starts the
 * tunnel; stop() halts it. connect, bindService and unbindService each read the activity from
 * VpnManager, so a null activity sends connect into its retry-or-fail path and makes bind and
 * unbind return early. Status updates come back through ServiceCallback, which republishes them as
 * VpnEvents on EventBus and reports failures to ConnectManager. setConfig and a completed bind
 * must come before connect.
 */
package com.melnovio.common.connect.vpn;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.fob.core.FobApp;
import com.fob.core.log.LogUtils;
import com.fob.core.util.ResUtils;
import com.fob.core.util.thread.ThreadUtils;
import com.lvwind.shadowsocks.Constants;
import com.lvwind.shadowsocks.IShadowsocksCallback;
import com.lvwind.shadowsocks.IShadowsocksService;
import com.lvwind.shadowsocks.ShadowsocksVpnService;
import com.lvwind.shadowsocks.database.SsConfig;
import com.lvwind.shadowsocks.database.TrafficUploadInfo;
import com.lvwind.shadowsocks.database.VpnLiveInfo;
import com.melnovio.common.R;
import com.melnovio.common.app.AppConfigManager;
import com.melnovio.common.base.BaseTikActivity;
import com.melnovio.common.connect.ConnectManager;
import com.melnovio.common.connect.entity.BoostInfo;
import com.melnovio.common.connect.entity.ProxyAppInfo;
import com.melnovio.common.connect.vpn.controller.ConnectionController;
import com.melnovio.common.report.TikReport;

import org.greenrobot.eventbus.EventBus;

public class VpnConnector implements ConnectionController {

  /**
   * Remote proxy, set in onServiceConnected and cleared on unbind or disconnect, so null means not
   * bound.
   */
  private IShadowsocksService service = null;
  private ServiceCallback callback = null;
  private BoostInfo config;
  /**
   * Counts rebind attempts made by connect while a precondition is missing; it goes back to 0 only
   * when connect gets past the check.
   */
  private int retryCount = 0;

  /**
   * Each failed check at counts 0, 1 and 2 triggers another bind and raises the count. The next
   * failed check, at count 3, reports an error instead.
   */
  private boolean retriesExhausted() {
    return retryCount > 2;
  }

  @Override
  public void connect() {

    BaseTikActivity context = VpnManager.getInstance().getActivity();
    // checkBeforeConnect returns true when the service, config or activity is missing, so this
    // branch is the retry path, not the normal one.
    if (checkBeforeConnect(context)) {
      if (retriesExhausted()) {
        EventBus.getDefault().post(new VpnEvents.Error(
                "checkBeforeConnect but not success , ss = " + service + " | config = " + config
                        + " | context = " + context));
        ConnectManager.getInstance().onConnectFailed();
      } else {
        retryCount += 1;
        // Rebinding lets onServiceConnected fill in service before the retry runs one second
        // later. With no activity there is no handler, so no retry is scheduled.
        bindService();
        if (context != null) {
          LogUtils.w("retry bind Service");
          context.getHandler().postDelayed(this::connect, 1000);
        }
      }
      return;
    }

    retryCount = 0;

    // Under Android's started-service rules, starting the service as well as binding it lets it
    // outlive an unbind.
    context.startService(new Intent(context, ShadowsocksVpnService.class));
    String directs = AppConfigManager.getInstance().getDirectApps();
    LogUtils.i("directs = " + directs);
    try {
      ProxyAppInfo info = new ProxyAppInfo();
      SsConfig ssConfig =
              new SsConfig(FobApp.context, this.config.server, this.config.password, this.config.method,
                      this.config.port);
      ssConfig.bypass = info.bypass;
      ssConfig.proxyApps = info.proxyApps;
      // The configured direct-app list is passed on only when it is non-empty and ConnectManager
      // reports that BT is not supported.
      if (!TextUtils.isEmpty(directs) && !ConnectManager.getInstance().isBtSupported()) {
        LogUtils.i("线路不支持bt。。。");
        ssConfig.directApps = directs;
      }

      ssConfig.route = Constants.Route.ALL;
      ssConfig.isEnableLog = AppConfigManager.getInstance().getAppConfig().is_enable_aliyun_log;
      ssConfig.isKillSwitch = false;
      ssConfig.udpdns = AppConfigManager.getInstance().isUdpDns();

      if (ConnectManager.getInstance().isSsw()) {
        ssConfig.proto = "SSW";
        ssConfig.host = TextUtils.isEmpty(this.config.host) ? this.config.server : this.config.host;
        ssConfig.isEnableMpx = this.config.enableMpx;
        ssConfig.username = this.config.username;
        ssConfig.url = this.config.url;
        ssConfig.sswTimeout = 10;
        ssConfig.isUseGo = true;
      }

      LogUtils.i("start..ss config = " + ssConfig.toString());
      // Success is reported as soon as this call returns; the actual tunnel state arrives later
      // through ServiceCallback.onStatusChanged.
      service.start(ssConfig);

      TikReport.getInstance().getConnectReport().connectSuccess();

    } catch (RemoteException e) {
      LogUtils.e("realStartService exception " + e);
      EventBus.getDefault().post(new VpnEvents.Error("RemoteException e = " + e));
    }
  }

  /**
   * Acts only from CONNECTED or one of the three error or time-out states, then returns true. Any
   * other state, an unbound service or a RemoteException returns false, and VpnManager.stopAll
   * uses that result to decide whether to delay the next start.
   */
  @Override
  public boolean stop() {
    try {
      if (service != null) {
        int state = service.getState();
        if (state == Constants.State.CONNECTED || state == Constants.State.ERROR
            || state == Constants.State.SYSTEM_ERROR || state == Constants.State.SSW_TIME_OUT) {
          LogUtils.i("stopSS");
          service.stop();
          EventBus.getDefault().post(new VpnEvents.Stopped());
          return true;
        }
      }
    } catch (RemoteException e) {
      LogUtils.e("stopSS() e = > " + e);
    }
    return false;
  }

  @Override
  public void bindService() {
    Activity activity = VpnManager.getInstance().getActivity();
    if (activity == null) {
      return;
    }
    Intent intent = new Intent(activity, ShadowsocksVpnService.class);
    intent.setAction(Constants.Action.SERVICE);
    activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
  }

  @Override
  public void unbindService() {
    LogUtils.i("unbindService...");
    Activity context = VpnManager.getInstance().getActivity();
    if (context == null) {
      LogUtils.w("unbindService but context is null");
      return;
    }
    // Skipped when no proxy is held. The proxy is cleared here because Android does not call
    // onServiceDisconnected for an explicit unbind.
    if (service != null) {
      context.unbindService(serviceConnection);
      service = null;
    }
  }

  @Override
  public void setConfig(BoostInfo boostInfo) {
    this.config = boostInfo;
  }

  @Override
  public BoostInfo getConfig() {
    return this.config;
  }

  private boolean checkBeforeConnect(Context context) {
    if (service == null || config == null || context == null) {
      LogUtils.w("checkBeforeConnect but not success , ss = " + service + " | config = " + config
          + " | context = " + context);
      return true;
    }
    return false;
  }

  /**
   * Receives calls from the service. Live-info reports are sent after 2 s and traffic reports
   * after 3 s. Status handling is handed to ThreadUtils.post rather than run inline.
   */
  private class ServiceCallback extends IShadowsocksCallback.Stub {
    @Override
    public void onLastLiveInfo(final VpnLiveInfo liveInfo) throws RemoteException {
      LogUtils.i("onLastLiveInfo => " + liveInfo);
      ThreadUtils.postDelayed(new Runnable() {
        @Override
        public void run() {
          TikReport.getInstance().getLiveInfoReport().setLiveInfo(liveInfo).build().send();
        }
      }, 2000);
    }

    @Override
    public void onLastTimeTraffic(final TrafficUploadInfo info) throws RemoteException {
      LogUtils.i("onLastTimeTraffic => " + info);
      ThreadUtils.postDelayed(new Runnable() {
        @Override
        public void run() {
          TikReport.getInstance().getTrafficReport().setTraffic(info).build().send();
        }
      }, 3000);
    }

    @Override
    public void onProcessChanged(final String process) throws RemoteException {
      LogUtils.i("onProcessChanged ==> " + process);
      // Messages are matched by prefix. Only "error:" and "ssw-error:" are reported; anything else
      // is just logged.
      if (process.startsWith("error:")) {
        ThreadUtils.post(new Runnable() {
          @Override
          public void run() {
            TikReport.getInstance().getConnectReport().connectError().error(process).build().send();
          }
        });
      } else if (process.startsWith("ssw-error:")) {
        ThreadUtils.post(new Runnable() {
          @Override
          public void run() {
            TikReport.getInstance().getConnectReport().sswBuildError(process);
          }
        });
      }
    }

    /**
     * 连接状态改变时
     */
    @Override
    public void onStatusChanged(final int state) throws RemoteException {

      ThreadUtils.post(new Runnable() {
        @Override
        public void run() {

          LogUtils.i("onStatusChanged.State : " + state);
          EventBus.getDefault().post(new VpnEvents.StateChanged(state));

          if (state == Constants.State.CONNECTED) {
            LogUtils.i("Connected...");
            ConnectManager.getInstance().setConnected(true);
            EventBus.getDefault().post(new VpnEvents.Connected());
          }

          if (state == Constants.State.STOPPED) {
            EventBus.getDefault().post(new VpnEvents.Stopped());
          }

          if (state == Constants.State.CONNECTING) {
            EventBus.getDefault().post(new VpnEvents.Connecting(ResUtils.getString(R.string.traning)));
          }

          // These states notify ConnectManager and then call stop(). For DEAD, stop() does
          // nothing, because it acts only on CONNECTED and the other three states listed here.
          if (state == Constants.State.ERROR || state == Constants.State.DEAD
              || state == Constants.State.SYSTEM_ERROR || state == Constants.State.SSW_TIME_OUT) {
            LogUtils.w("vpn error : " + state);
            ConnectManager.getInstance().onConnectFailed();
            stop();
          }
        }
      });
    }
  }

  private ServiceConnection serviceConnection = new ServiceConnection() {

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
      LogUtils.i("onServiceConnected");
      // Turns the raw binder into the AIDL proxy; a new callback object is made for each
      // connection.
      service = IShadowsocksService.Stub.asInterface(binder);
      callback = new ServiceCallback();
      try {
        int state = service.getState();

        // The connected flag is set right away here, before the posted status handling below runs.
        if (state == Constants.State.CONNECTED) {
          ConnectManager.getInstance().setConnected(true);
        }

        service.registerCallback(callback);

        // 绑定后按当前状态回调一次
        callback.onStatusChanged(state);
      } catch (RemoteException ignored) {

      }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      LogUtils.i("onServiceDisconnected");
      // The Stopped event is posted whether or not unregistering succeeds.
      if (service != null) {
        try {
          service.unregisterCallback();
        } catch (RemoteException e) {
          e.printStackTrace();
        }
      }

      EventBus.getDefault().post(new VpnEvents.Stopped());
      service = null;
      callback = null;
    }
  };

}
