/*
 * Wires the four menu views of the navigation panel to their click methods and later detaches
 * them. The constructor looks each view up by id, keeps it in a field and sets a listener that
 * forwards to the matching MainNav method. unbind uses those fields to remove the listeners and
 * may be called only once.
 */
package com.zalnezo.vpn.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnezo.vpn.R;

public class MainNav_ViewBinding implements Unbinder {
  private MainNav target;

  private View killSwitchView;

  private View protocolView;

  private View settingView;

  private View shareView;

  @UiThread
  public MainNav_ViewBinding(MainNav target) {
    // The panel itself serves as the root for the id lookups.
    this(target, target);
  }

  @UiThread
  public MainNav_ViewBinding(final MainNav target, View source) {
    this.target = target;

    View view;
    // Fails with an error naming the method when the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.tv_kill_switch, "method 'onKillSwitchClicked'");
    killSwitchView = view;
    // The debouncing listener drops repeat taps that arrive before the first one has been handled,
    // so a quick double tap does not open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKillSwitchClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_protocol, "method 'onProtocolClicked'");
    protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProtocolClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting, "method 'onSettingClicked'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onShareClicked'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainNav target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    killSwitchView.setOnClickListener(null);
    killSwitchView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
