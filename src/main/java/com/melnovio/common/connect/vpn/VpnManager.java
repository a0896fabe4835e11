/*
 * Coordinates a connection attempt: it checks that the region is available, stops any running
 * tunnel, and fetches a line config through ConnectManager as an Rx stream. It then hands the
 * chosen sub-config to the active controller and either asks for VPN consent or connects directly.
 * The GTS connector is active when ConnectManager.isGts() is true, otherwise the Shadowsocks one;
 * both read the activity stored here, so setActivity must come before bindServices or connect.
 * Pending fetches and delayed starts sit in disposables so that a newer attempt or cancel() can
 * drop them. A failed fetch gets one refreshed retry before being shown as an error.
 */
package com.melnovio.common.connect.vpn;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.VpnService;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fob.core.log.LogUtils;
import com.fob.core.util.ResUtils;
import com.fob.core.util.ToastUtils;
import com.fob.core.util.thread.ThreadUtils;
import com.melnovio.common.R;
import com.melnovio.common.api.error.ApiError;
import com.melnovio.common.app.AppConfigManager;
import com.melnovio.common.base.BaseTikActivity;
import com.melnovio.common.connect.ConnectInfo;
import com.melnovio.common.connect.ConnectManager;
import com.melnovio.common.connect.entity.BoostInfo;
import com.melnovio.common.connect.vpn.controller.ConnectionController;
import com.melnovio.common.line.LineManager;
import com.melnovio.common.line.RegionList.Region;
import com.melnovio.common.line.available.LineChecker;
import com.melnovio.common.net.NetworkChecker;
import com.melnovio.common.report.TikReport;

import org.jetbrains.annotations.NotNull;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rxhttp.RxHttpPlugins;

public class VpnManager {

  /**
   * Request code for the consent screen; the activity's result must be matched against it.
   */
  public static final int REQUEST_VPN = 10;

  /**
   * volatile lets the double-checked creation in getInstance publish a fully built instance to
   * other threads.
   */
  private static volatile VpnManager instance;
  private final String tag = "TikVpn";
  VpnConnector vpnConnector;
  GtsConnector gtsConnector;
  BaseTikActivity activity;
  /**
   * Shared by connect, the fetch and retry paths and cancelRequests; it is disposed and cleared at
   * the start of each getConfigAndConnect.
   */
  List<Disposable> disposables = new ArrayList<>();

  private VpnManager() {
    vpnConnector = new VpnConnector();
    gtsConnector = new GtsConnector();
  }

  public static VpnManager getInstance() {
    if (instance == null) {
      synchronized (VpnManager.class) {
        if (instance == null) {
          instance = new VpnManager();
        }
      }
    }
    return instance;
  }

  private void startVpnService() {

    if (getActivity() == null) {
      EventBus.getDefault().post(new VpnEvents.Error("startService but context is null"));
      return;
    }

    // prepare returns null when consent is already granted, and then the active controller
    // connects at once. Otherwise the consent screen opens and this call ends.
    Intent intent = VpnService.prepare(getActivity());
    if (intent != null) {
      try {
        LogUtils.i(tag, "start request vpn services ....... ");
        // 请求 VPN 授权，requestCode 为 10
        getActivity().startActivityForResult(intent, REQUEST_VPN);
      } catch (Exception e) {
        LogUtils.e(tag, "start ShadowsocksVpnService exception = > " + e);
        ToastUtils.showRes(R.string.novpn);
        EventBus.getDefault().post(new VpnEvents.Error(ResUtils.getString(R.string.novpn)));
      }
    } else {
      getActiveController().connect();
    }
  }

  public void setActivity(BaseTikActivity activity) {
    this.activity = activity;
  }

  public void bindServices() {
    LogUtils.i("bindService...");
    gtsConnector.bindService();
    vpnConnector.bindService();
  }

  public void connect() {

    if (!AppConfigManager.getInstance().isRegionAvailable()) {
      ToastUtils.show(getActivity().getResources().getString(R.string.not_available_region));
      EventBus.getDefault().post(new VpnEvents.Error("not available in your current region"));
      return;
    }

    LogUtils.i("connect.....");

    Region region = LineManager.getInstance().getCurrentRegion();
    TikReport.getInstance().getConnectReport()
        .connectStart()
        .setStrategy(region.isAuto())
        .setRegion(region.name);

    // When stopAll stopped a running tunnel, the new attempt waits 500 ms. The delayed task is
    // kept in disposables so cancel() can drop it before it fires.
    if (stopAll()) {
      disposables.add(AndroidSchedulers.mainThread().scheduleDirect(() -> {
        EventBus.getDefault().post(new VpnEvents.Connecting(ResUtils.getString(R.string.traning)));
        getConfigAndConnect(region);
      }, 500, TimeUnit.MILLISECONDS));
    } else {
      EventBus.getDefault().post(new VpnEvents.Connecting(ResUtils.getString(R.string.traning)));
      getConfigAndConnect(region);
    }
  }

  public String getConnectedServer() {
    // Returns "" when not connected or when the active controller holds no config.
    if (ConnectManager.getInstance().isConnected()) {
      BoostInfo config = getActiveController().getConfig();
      if (config != null) {
        return config.server;
      }
    }
    return "";
  }

  public BaseTikActivity getActivity() {
    return activity;
  }

  /**
   * Chosen again on every call, so setConfig and connect must run while isGts() gives the same
   * answer.
   */
  public ConnectionController getActiveController() {
    if (ConnectManager.getInstance().isGts()) {
      return gtsConnector;
    }
    return vpnConnector;
  }

  /**
   * Unbinding goes first because VpnConnector.unbindService reads the activity from here and
   * returns early when it is null.
   */
  public void destroy() {
    unbindServices();
    activity = null;
  }

  /**
   * Tries both connectors and returns true if either stopped. The stop report is sent 800 ms later
   * whether or not anything stopped.
   */
  public boolean stopAll() {
    boolean stop = false;
    if (vpnConnector != null && vpnConnector.stop()) {
      LogUtils.i("ss stop()");
      stop = true;
    }

    if (gtsConnector != null && gtsConnector.stop()) {
      LogUtils.i("gts stop()");
      stop = true;
    }

    ThreadUtils.postDelayed(() -> {
      TikReport.getInstance().reportStop();
    }, 800);
    return stop;
  }

  public void unbindServices() {
    LogUtils.i("unbindService...");
    gtsConnector.unbindService();

    vpnConnector.unbindService();
  }

  public void cancel() {

    // In-flight HTTP calls and pending subscriptions are dropped before stopping, so no late
    // config can start a tunnel after the cancel.
    cancelRequests();

    stopAll();
    TikReport.getInstance().getConnectReport().connectCancel().build().send();
  }

  @SuppressLint("CheckResult")
  private void getConfigAndConnect(@NonNull final Region region) {

    LogUtils.i("getConfigAndConnect region is => " + region);

    if (getActivity() == null) {
      LogUtils.w("getConfigAndConnect but context is null, stop");
      TikReport.getInstance().getConnectReport().connectError().error("context is null").build().send();
      return;
    }
    // An earlier request still pending is disposed, so only the newest one starts the VPN.
    disposables.forEach(Disposable::dispose);
    disposables.clear();

    // Auto with network fetches for the current line region and falls back to retryConnect. Auto
    // without network uses getAutoConfig and falls back to retryConnectRegion. A fixed region uses
    // getLineConfig and falls back to retryOnLineError.
    if (region.isAuto()) {
      LineChecker.getInstance().reset();
      if (NetworkChecker.getInstance().isAvailable()) {
        disposables.add(ConnectManager.getInstance().getConfig(LineManager.getInstance().getLineRegion())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::startConfig, throwable -> retryConnect(new ApiError(throwable))));
      } else {
        disposables.add(ConnectManager.getInstance().getAutoConfig(region)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::startConfig,
                throwable -> retryConnectRegion(region, new ApiError(throwable))));
      }
    } else {
      disposables.add(ConnectManager.getInstance().getLineConfig(region)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(this::startConfig, throwable -> retryOnLineError(new ApiError(throwable))));
    }
  }

  /**
   * 重新获取一次当前线路下的配置，然后重试
   */
  public void retryConnect(ApiError e) throws Exception {
    TikReport.getInstance().getConnectReport().retry(e.getMessage());
    // Forces a refresh for the line region. Its own failure is reported, not retried, so each
    // attempt gets at most one retry.
    disposables.add(ConnectManager.getInstance().refreshConfig(LineManager.getInstance().getLineRegion(), true)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::startConfig, throwable -> reportSessionError(new ApiError(throwable))));
  }

  /**
   * 重新获取一次指定区域的配置，然后重试
   */
  public void retryConnectRegion(Region region, ApiError e) throws Exception {
    TikReport.getInstance().getConnectReport().retry(e.getMessage());
    disposables.add(ConnectManager.getInstance().refreshConfig(region, true)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::startConfig, throwable -> reportSessionError(new ApiError(throwable))));
  }

  /**
   * Reuses the config already stored on the active controller without fetching again, and does not
   * call VpnService.prepare.
   */
  public void connectWithCurrentConfig() {

    TikReport.getInstance().getConnectReport().setupProfile();

    getActiveController().connect();
  }

  @NotNull
  private String connectionMode(ConnectInfo info) {
    if (info.isGts()) {
      return "gts-all";
    } else if (info.isWs()) {
      return info.config.sswConf.enableMpx ? "ssw-mpx" : "ssw";
    }
    return "ss-all";
  }

  public void retryOnLineError(ApiError e) throws Exception {

    String message = e.getMessage();
    // Only messages containing "Line" (case-sensitive) trigger a line refresh and a forced
    // line-config retry; other errors go straight to reportSessionError.
    if (!TextUtils.isEmpty(message) && message.contains("Line")) {
      LineManager.getInstance().refreshLines();
      TikReport.getInstance().getConnectReport().retry(message);
      LineManager.getInstance().setLineRegion(LineManager.getInstance().getLineRegion());
      disposables.add(ConnectManager.getInstance().refreshLineConfig(LineManager.getInstance().getLineRegion(), true)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(this::startConfig, throwable -> reportSessionError(new ApiError(throwable))));
    } else {
      reportSessionError(e);
    }
  }

  private void startConfig(ConnectInfo info) {
    LogUtils.i("startConfig info => " + info);

    ConnectInfo.Config config = info.config;

    // At least one of the three sub-configs must be present, or the attempt ends as a session
    // error.
    if (config == null || (config.ssConf == null && config.sswConf == null
        && config.gtsConf == null)) {
      reportSessionError(new ApiError(new Throwable("get Session Config Invalid")));
      return;
    }

    Region currentRegion = LineManager.getInstance().getCurrentRegion();
    TikReport.getInstance().getConnectReport().getSession()
        .setConnectLineInfo(currentRegion.getLineById(info.lineID))
        .setConnectMode(connectionMode(info));

    // The sub-config is picked in the same order as connectionMode: GTS, then WS, then plain SS.
    getActiveController().setConfig(info.isGts() ? info.config.gtsConf
        : (info.isWs() ? info.config.sswConf : info.config.ssConf));
    startVpnService();
  }

  /**
   * Shows the message as a toast and also posts it as an Error event for listeners.
   */
  private void reportSessionError(ApiError e) {
    ToastUtils.show(e.getMessage());
    EventBus.getDefault().post(new VpnEvents.Error("getSessionError => " + e.getMessage()));
  }

  private void cancelRequests() {
    // Unlike getConfigAndConnect, this also cancels every rxhttp request, not only the tracked
    // subscriptions.
    RxHttpPlugins.cancelAll();
    if (!disposables.isEmpty()) {
      for (Disposable disposable : disposables) {
        disposable.dispose();
      }
      disposables.clear();
    }
  }
}
