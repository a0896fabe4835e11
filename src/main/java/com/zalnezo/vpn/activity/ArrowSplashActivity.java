/*
 * Gives BaseSplashActivity the layout to show and the frame layout that serves as its container.
 * onSplashReady is left empty, so this class adds no step of its own when that callback runs.
 */
package com.zalnezo.vpn.activity;

import android.annotation.SuppressLint;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.zalnezo.vpn.R;
import com.melnovio.common.activity.BaseSplashActivity;

public class ArrowSplashActivity extends BaseSplashActivity {
    @BindView(R.id.fl_splash)
    @SuppressLint("NonConstantResourceId")
    FrameLayout mFlSplash;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_arrow_splash;
    }

    @Override
    protected FrameLayout getSplashContainer() {
        return mFlSplash;
    }

    @Override
    protected void onSplashReady() {
    }
}
