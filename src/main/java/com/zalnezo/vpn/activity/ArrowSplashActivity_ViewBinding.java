/*
 * Binds the splash frame to mFlSplash, which the activity's getSplashContainer returns, and clears
 * it in unbind. If fl_splash is missing from the layout, the constructor throws.
 */
package com.zalnezo.vpn.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnezo.vpn.R;

public class ArrowSplashActivity_ViewBinding implements Unbinder {
  private ArrowSplashActivity target;

  @UiThread
  public ArrowSplashActivity_ViewBinding(ArrowSplashActivity target) {
    // With no root given, the lookup searches the whole activity window from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArrowSplashActivity_ViewBinding(ArrowSplashActivity target, View source) {
    this.target = target;

    target.mFlSplash = Utils.findRequiredViewAsType(source, R.id.fl_splash, "field 'mFlSplash'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArrowSplashActivity target = this.target;
    // Unbinding twice throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlSplash = null;
  }
}
