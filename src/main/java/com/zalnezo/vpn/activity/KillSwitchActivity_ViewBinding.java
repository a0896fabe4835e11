/*
 * Binds KillSwitchActivity's views. The constructor looks up tv_ks, iv_select and iv_right in the
 * given root view, throwing if one is missing or of the wrong type, and wires iv_select's clicks
 * to onIvSelectClicked through a debouncing listener. unbind clears those fields and the listener,
 * and it may run only once.
 */
package com.zalnezo.vpn.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnezo.vpn.R;

public class KillSwitchActivity_ViewBinding implements Unbinder {
  private KillSwitchActivity target;

  private View ivSelectView;

  @UiThread
  public KillSwitchActivity_ViewBinding(KillSwitchActivity target) {
    // With no root given, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KillSwitchActivity_ViewBinding(final KillSwitchActivity target, View source) {
    this.target = target;

    View view;
    target.tvKs = Utils.findRequiredViewAsType(source, R.id.tv_ks, "field 'tvKs'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_select, "field 'ivSelect' and method 'onIvSelectClicked'");
    target.ivSelect = Utils.castView(view, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    ivSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvSelectClicked();
      }
    });
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KillSwitchActivity target = this.target;
    // A second unbind throws, since the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvKs = null;
    target.ivSelect = null;
    target.ivRight = null;

    // Removing the listener drops the anonymous listener's reference to target.
    ivSelectView.setOnClickListener(null);
    ivSelectView = null;
  }
}
