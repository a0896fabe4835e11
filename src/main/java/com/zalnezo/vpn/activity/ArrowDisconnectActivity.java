/*
 * Reads the connect and disconnect times BaseMainActivity saved in SpUtils and shows their
 * difference as elapsed time, alongside the line region's name and a back-home ad in fl_result.
 * Its learn-more button opens the app link.
 */
package com.zalnezo.vpn.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalnezo.vpn.R;
import com.fob.core.utils.SpUtils;
import com.melnovio.common.activity.BaseMainActivity;
import com.melnovio.common.ads.AdManager;
import com.melnovio.common.base.BaseTikActivity;
import com.melnovio.common.line.LineManager;

/**
 * Shows how long the connection that just ended lasted and its region.
 */
@SuppressLint("NonConstantResourceId")
public class ArrowDisconnectActivity extends BaseTikActivity {
    @BindView(R.id.tv_connect_time)
    TextView mTvConnectTime;
    @BindView(R.id.tv_region_name)
    TextView mTvRegionName;
    @BindView(R.id.fl_result)
    FrameLayout flResult;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ArrowDisconnectActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrow_disconnect);
        // Must follow setContentView, since ButterKnife looks the bound views up in the layout
        // just set.
        ButterKnife.bind(this);
        // A missing time reads as 0; for example, stored 125000 and 5000 give 120000 ms, shown as
        // 02:00.
        long lasted = (long) SpUtils.get(BaseMainActivity.KEY_DISCONNECT_TIME, 0L)
                - (long) SpUtils.get(BaseMainActivity.KEY_CONNECT_TIME, 0L);
        // formatElapsedTime takes seconds, hence the division by 1000, which drops any leftover
        // milliseconds.
        mTvConnectTime.setText(DateUtils.formatElapsedTime(lasted / 1000));
        mTvRegionName.setText(LineManager.getInstance().getLineRegion().name);
        AdManager.getInstance().showBackHomeAdView(this, flResult);
    }

    @OnClick(R.id.btn_learn_more)
    public void onClick() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app_link))));
    }
}
