/*
 * Fills the thirteen annotated view fields of ArrowMainActivity from the views under a root, and
 * nulls them all in unbind. It attaches no click listeners; ArrowMainActivity registers those
 * itself in initViews. The six arrow views bound here are the targets of the activity's sel and
 * dis animations, and the status text, backgrounds and region icon bound here are what setState
 * and showDisconnectedState change.
 */
package com.zalnezo.vpn.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnezo.vpn.R;

public class ArrowMainActivity_ViewBinding implements Unbinder {
  private ArrowMainActivity target;

  @UiThread
  public ArrowMainActivity_ViewBinding(ArrowMainActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArrowMainActivity_ViewBinding(ArrowMainActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has a different type; the quoted string
    // names the field in that error.
    target.tvConnectStatus = Utils.findRequiredViewAsType(source, R.id.tv_connect_status, "field 'tvConnectStatus'", TextView.class);
    target.flMain = Utils.findRequiredViewAsType(source, R.id.fl_main, "field 'flMain'", FrameLayout.class);
    target.ivArrowSel1 = Utils.findRequiredViewAsType(source, R.id.iv_arrow_sel_1, "field 'ivArrowSel1'", ImageView.class);
    target.ivArrowSel2 = Utils.findRequiredViewAsType(source, R.id.iv_arrow_sel_2, "field 'ivArrowSel2'", ImageView.class);
    target.ivArrowSel3 = Utils.findRequiredViewAsType(source, R.id.iv_arrow_sel_3, "field 'ivArrowSel3'", ImageView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    // drawer is also assigned again in initViews by findViewById, using the same id.
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.llConnect = Utils.findRequiredViewAsType(source, R.id.ll_connect, "field 'llConnect'", LinearLayout.class);
    target.llLocationList = Utils.findRequiredViewAsType(source, R.id.location_list, "field 'llLocationList'", LinearLayout.class);
    target.ivRegion = Utils.findRequiredViewAsType(source, R.id.iv_region, "field 'ivRegion'", ImageView.class);
    target.mIvArrowDis1 = Utils.findRequiredViewAsType(source, R.id.iv_arrow_dis_1, "field 'mIvArrowDis1'", ImageView.class);
    target.mIvArrowDis2 = Utils.findRequiredViewAsType(source, R.id.iv_arrow_dis_2, "field 'mIvArrowDis2'", ImageView.class);
    target.mIvArrowDis3 = Utils.findRequiredViewAsType(source, R.id.iv_arrow_dis_3, "field 'mIvArrowDis3'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArrowMainActivity target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only fields are cleared; this class set no listeners, so there is nothing else to undo.
    target.tvConnectStatus = null;
    target.flMain = null;
    target.ivArrowSel1 = null;
    target.ivArrowSel2 = null;
    target.ivArrowSel3 = null;
    target.llContent = null;
    target.drawer = null;
    target.llConnect = null;
    target.llLocationList = null;
    target.ivRegion = null;
    target.mIvArrowDis1 = null;
    target.mIvArrowDis2 = null;
    target.mIvArrowDis3 = null;
  }
}
