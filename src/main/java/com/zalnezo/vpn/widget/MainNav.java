/*
 * A side navigation panel that inflates its own layout into itself and routes four menu taps to
 * screens or actions. Every constructor runs initView, whose ButterKnife.bind attaches the click
 * handlers, so the handlers fire only after inflation. The kill switch and protocol handlers close
 * the enclosing drawer after starting their screen, while the settings and share handlers leave it
 * open.
 */
package com.zalnezo.vpn.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalnezo.vpn.R;
import com.zalnezo.vpn.activity.KillSwitchActivity;
import com.zalnezo.vpn.activity.SettingActivity;
import com.melnovio.common.activity.ProtocolActivity;
import com.melnovio.common.base.BaseTikActivity;
import com.melnovio.common.share.ShareHelper;

@SuppressLint("NonConstantResourceId")
public class MainNav extends FrameLayout {

    public MainNav(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public MainNav(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MainNav(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_main_nav, this);
        // Binding must follow inflation, since it looks up the inflated child views by id.
        ButterKnife.bind(this);
    }


    @OnClick(R.id.tv_kill_switch)
    public void onKillSwitchClicked() {
        Intent intent = new Intent(getContext(), KillSwitchActivity.class);
        getContext().startActivity(intent);
        closeDrawer(true);
    }

    @OnClick(R.id.tv_protocol)
    public void onProtocolClicked() {
        Intent intent = new Intent(getContext(), ProtocolActivity.class);
        getContext().startActivity(intent);
        closeDrawer(true);
    }

    @OnClick(R.id.tv_setting)
    public void onSettingClicked() {
        Intent intent = new Intent(getContext(), SettingActivity.class);
        getContext().startActivity(intent);
    }

    @OnClick(R.id.tv_share)
    public void onShareClicked() {
        // Requires the view's context to be a BaseTikActivity; any other context makes this cast
        // throw ClassCastException.
        ShareHelper.share((BaseTikActivity) getContext());
    }


    private void closeDrawer(boolean withAnim) {
        ViewParent group = getParent();
        // Only a DrawerLayout that is the direct parent gets closed; any other parent makes this a
        // no-op.
        if (group instanceof DrawerLayout) {
            if (withAnim) {
                ((DrawerLayout) group).closeDrawer(Gravity.START, true);
            } else {
                // Without animation, the close waits 500 ms and then snaps shut.
                postDelayed(() -> ((DrawerLayout) group).closeDrawer(Gravity.START, false), 500);
            }
        }
    }
}
