/*
 * Binds the header row holder's name TextView from an inflated row view and later releases it; the
 * constructor must run first, and unbind may run only once.
 */
package com.zalnezo.vpn.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnezo.vpn.R;

public class RegionAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private RegionAdapter.HeaderViewHolder target;

  @UiThread
  public RegionAdapter$HeaderViewHolder_ViewBinding(RegionAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegionAdapter.HeaderViewHolder target = this.target;
    // A cleared target marks a second unbind, which throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
  }
}
