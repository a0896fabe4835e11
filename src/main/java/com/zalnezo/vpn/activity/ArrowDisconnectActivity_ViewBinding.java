/*
 * Connects ArrowDisconnectActivity's connect-time text, region-name text and result frame to the
 * activity's fields, and sends clicks on the learn-more button to its onClick. The views are found
 * under a source root. The button is kept in a field so that unbind can remove its listener later.
 */
package com.zalnezo.vpn.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnezo.vpn.R;

public class ArrowDisconnectActivity_ViewBinding implements Unbinder {
  private ArrowDisconnectActivity target;

  private View btnLearnMore;

  @UiThread
  public ArrowDisconnectActivity_ViewBinding(ArrowDisconnectActivity target) {
    // With no root given, lookups search the whole activity window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArrowDisconnectActivity_ViewBinding(final ArrowDisconnectActivity target, View source) {
    this.target = target;

    View view;
    target.mTvConnectTime = Utils.findRequiredViewAsType(source, R.id.tv_connect_time, "field 'mTvConnectTime'", TextView.class);
    target.mTvRegionName = Utils.findRequiredViewAsType(source, R.id.tv_region_name, "field 'mTvRegionName'", TextView.class);
    target.flResult = Utils.findRequiredViewAsType(source, R.id.fl_result, "field 'flResult'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_learn_more, "method 'onClick'");
    btnLearnMore = view;
    // The debouncing listener drops rapid repeat clicks, so one quick double tap does not run
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ArrowDisconnectActivity target = this.target;
    // Unbinding a second time throws at this point instead of passing silently over fields that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvConnectTime = null;
    target.mTvRegionName = null;
    target.flResult = null;

    // Removing the listener means the button no longer holds the activity through the click
    // callback.
    btnLearnMore.setOnClickListener(null);
    btnLearnMore = null;
  }
}
