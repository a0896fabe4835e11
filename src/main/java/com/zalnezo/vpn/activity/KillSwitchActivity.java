/*
 * Shows and toggles the kill-switch setting stored in AppConfigManager. On create, the image's
 * selected state is loaded from the stored flag. Each tap flips that state and writes it back, so
 * the image and the stored value match while only this screen changes them. isAdsEnabled reports
 * false for this screen.
 */
package com.zalnezo.vpn.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalnezo.vpn.R;
import com.melnovio.common.app.AppConfigManager;
import com.melnovio.common.base.BaseTikActivity;
import com.melnovio.common.event.EventTracker;

public class KillSwitchActivity extends BaseTikActivity {

    @BindView(R.id.tv_ks)
    TextView tvKs;
    @BindView(R.id.iv_select)
    ImageView ivSelect;
    @BindView(R.id.iv_right)
    ImageView ivRight;

    @SuppressLint("SetTextI18n")
    private void updateSwitchState() {
        boolean enable = AppConfigManager.getInstance().isKillSwitchOn();
        ivSelect.setSelected(enable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kill_switch);
        ButterKnife.bind(this);
        updateSwitchState();
    }

    @OnClick(R.id.iv_select)
    public void onIvSelectClicked() {
        EventTracker.getInstance().track("kill_switch_click");
        // The new value comes from the view's current state, not from a fresh read of the stored
        // setting.
        boolean select = !ivSelect.isSelected();
        ivSelect.setSelected(select);
        AppConfigManager.getInstance().setKillSwitchOn(select);
    }

    @Override
    protected boolean isAdsEnabled() {
        return false;
    }
}
