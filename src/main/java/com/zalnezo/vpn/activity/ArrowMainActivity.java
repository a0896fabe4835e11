/*
 * Drives the VPN home screen. setState maps connection status codes onto text, colours,
 * backgrounds and two sets of fading arrow animations. Taps become connect, disconnect, drawer,
 * region-list and feedback actions. One boolean, looping, is shared by the connecting (sel) and
 * disconnecting (dis) sets: while it is true, each set restarts itself when it ends, and once it
 * is false, an ending set calls onConnectAnimEnd or resetConnectTime instead. Each path here that
 * stops a set clears looping before cancelling, because a cancelled set still reaches its end
 * callback. initViews has to run before setState or onClick, since it builds the sets and finds
 * the location views those methods use.
 */
package com.zalnezo.vpn.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;

import com.zalnezo.vpn.R;
import com.fob.core.log.LogUtils;
import com.fob.core.util.CoreHelper;
import com.fob.core.util.ToastUtils;
import com.fob.core.util.thread.ThreadUtils;
import com.rxjava.rxlife.RxLife;
import com.melnovio.common.net.NetworkChecker;
import com.melnovio.common.activity.BaseMainActivity;
import com.melnovio.common.api.error.ApiError;
import com.melnovio.common.connect.vpn.VpnManager;
import com.melnovio.common.event.EventTracker;
import com.melnovio.common.line.LineManager;
import com.squareup.picasso.Picasso;

@SuppressLint("NonConstantResourceId")
public class ArrowMainActivity extends BaseMainActivity implements View.OnClickListener {
    @BindView(R.id.tv_connect_status)
    TextView tvConnectStatus;
    @BindView(R.id.fl_main)
    FrameLayout flMain;
    @BindView(R.id.iv_arrow_sel_1)
    ImageView ivArrowSel1;
    @BindView(R.id.iv_arrow_sel_2)
    ImageView ivArrowSel2;
    @BindView(R.id.iv_arrow_sel_3)
    ImageView ivArrowSel3;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    @BindView(R.id.ll_connect)
    LinearLayout llConnect;
    @BindView(R.id.location_list)
    LinearLayout llLocationList;
    @BindView(R.id.iv_region)
    ImageView ivRegion;
    @BindView(R.id.iv_arrow_dis_1)
    ImageView mIvArrowDis1;
    @BindView(R.id.iv_arrow_dis_2)
    ImageView mIvArrowDis2;
    @BindView(R.id.iv_arrow_dis_3)
    ImageView mIvArrowDis3;
    /**
     * Found by id in initViews rather than bound by annotation, so these are null until initViews
     * runs.
     */
    private TextView locationText;
    private ImageView locationLogo;

    private ObjectAnimator arrowSelAnim1;
    private ObjectAnimator arrowSelAnim2;
    private ObjectAnimator arrowSelAnim3;

    private ObjectAnimator arrowDisAnim1;
    private ObjectAnimator arrowDisAnim2;
    private ObjectAnimator arrowDisAnim3;

    /**
     * Each set plays its three arrows one after another. It is created only in initAnimations and
     * restarts from its own end callback while looping is true.
     */
    private AnimatorSet selAnimSet;
    private AnimatorSet disAnimSet;
    private ImageView buyButton;

    /**
     * The stop flag shared by both sets. setState also reads it to decide whether the disconnected
     * look must wait.
     */
    private boolean looping = false;

    private CoreHelper helper = new CoreHelper();

    /**
     * Starts a user-info refresh without waiting for it, then opens this activity.
     * FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing instance in the task.
     */
    public static void start(Context context) {
        NetworkChecker.getInstance().refreshUserInfo().subscribe();
        Intent intent = new Intent(context, ArrowMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected FrameLayout getMainContainer() {
        return flMain;
    }

    /**
     * Each arrow's alpha goes from 0 to 1 and back to 0 over 500 ms, peaking at 250 ms. Chained
     * with before, one pass of a set takes 3 x 500 = 1500 ms.
     */
    private void initAnimations() {
        arrowSelAnim1 = ObjectAnimator.ofFloat(ivArrowSel1, "alpha", 0, 1, 0);
        arrowSelAnim2 = ObjectAnimator.ofFloat(ivArrowSel2, "alpha", 0, 1, 0);
        arrowSelAnim3 = ObjectAnimator.ofFloat(ivArrowSel3, "alpha", 0, 1, 0);
        arrowSelAnim1.setDuration(500);
        arrowSelAnim2.setDuration(500);
        arrowSelAnim3.setDuration(500);
        selAnimSet = new AnimatorSet();
        // The sel set lights arrow 1, then 2, then 3.
        selAnimSet.play(arrowSelAnim1).before(arrowSelAnim2);
        selAnimSet.play(arrowSelAnim2).before(arrowSelAnim3);

        selAnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // 动画开始
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 动画结束
                if (looping) {
                    // Restarting from the end callback is what makes the set loop; it keeps going
                    // until looping is cleared.
                    selAnimSet.start();
                } else {
                    // Reached once looping is false, whether the last pass finished on its own or
                    // was cancelled.
                    onConnectAnimEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // 动画被取消
                looping = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // 动画重复
            }
        });
        arrowDisAnim1 = ObjectAnimator.ofFloat(mIvArrowDis1, "alpha", 0, 1, 0);
        arrowDisAnim2 = ObjectAnimator.ofFloat(mIvArrowDis2, "alpha", 0, 1, 0);
        arrowDisAnim3 = ObjectAnimator.ofFloat(mIvArrowDis3, "alpha", 0, 1, 0);
        arrowDisAnim1.setDuration(500);
        arrowDisAnim2.setDuration(500);
        arrowDisAnim3.setDuration(500);
        disAnimSet = new AnimatorSet();
        // The dis set runs in the opposite order: arrow 3, then 2, then 1.
        disAnimSet.play(arrowDisAnim3).before(arrowDisAnim2);
        disAnimSet.play(arrowDisAnim2).before(arrowDisAnim1);

        disAnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // 动画开始
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 动画结束
                if (looping) {
                    disAnimSet.start();
                } else {
                    // When the disconnect loop stops, the connect time is reset; unlike
                    // prepareState, this call does not keep the returned value.
                    resetConnectTime();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // 动画被取消
                looping = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // 动画重复
            }
        });
    }

    /**
     * Shows the current line's name and icon. An empty icon URL skips Picasso and sets the
     * auto-select drawable directly; the same drawable stands in while a load is running or after
     * it fails.
     */
    private void updateLocation() {
        locationText.setText(LineManager.getInstance().getLineName());
        String logo = LineManager.getInstance().getLineIcon();
        if (!TextUtils.isEmpty(logo)) {
            Picasso.get()
                    .load(logo)
                    .placeholder(R.drawable.icon_autoselect)
                    .error(R.drawable.icon_autoselect)
                    .into(locationLogo);
        } else {
            locationLogo.setImageResource(R.drawable.icon_autoselect);
        }


    }

    @Override
    protected void refreshLocation() {
        // Location refreshes requested by the base class come through here, so initViews must
        // already have found locationText and locationLogo.
        updateLocation();
    }

    @Override
    protected void openConnectSucceedPage() {
        ArrowConnectSucceedActivity.start(this);
    }

    @Override
    protected void openDisconnectPage() {
        ArrowDisconnectActivity.start(this);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    protected void setState(int status) {
        LogUtils.i("setState:" + status);
        if (status == 2) {
            // A repeated status 2 while isConnecting() is true returns before super.setState, so
            // the running sel loop is not restarted.
            if (isConnecting()) return;
            LogUtils.i("start loading vpnStatus = " + vpnStatus + " | state = " + status);
            tvConnectStatus.setText(R.string.state_connecting);
            tvConnectStatus.setTextColor(getResources().getColor(R.color.white));
            // looping is set before start, so the end of each 1500 ms pass restarts the set.
            looping = true;
            selAnimSet.start();
        } else if (status == 1) {
            looping = false;
            // Cleared first, so that cancelling the connecting loop ends in onConnectAnimEnd
            // rather than a restart.
            selAnimSet.cancel();
            tvConnectStatus.setText(R.string.connected);
            tvConnectStatus.setTextColor(getResources().getColor(R.color.color_connected));
            ObjectAnimator arrowSelAlpha1 = ObjectAnimator.ofFloat(ivArrowSel1, "alpha", 1);
            ObjectAnimator arrowSelAlpha2 = ObjectAnimator.ofFloat(ivArrowSel2, "alpha", 1);
            ObjectAnimator arrowSelAlpha3 = ObjectAnimator.ofFloat(ivArrowSel3, "alpha", 1);
            // This is a local set, not the looping field. It fades all three sel arrows up to full
            // opacity together over 500 ms and has no listener.
            AnimatorSet selAnimSet = new AnimatorSet();
            selAnimSet.setDuration(500);
            selAnimSet.playTogether(arrowSelAlpha1, arrowSelAlpha2, arrowSelAlpha3);
            selAnimSet.start();
            llContent.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_img_bg_selected));
            drawer.setBackgroundColor(getResources().getColor(R.color.color_2FA2FA));
            llConnect.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_ic_button_selected));
            llLocationList.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_corner_region_main_connected));
            locationText.setTextColor(getResources().getColor(R.color.color_061622));
            ivRegion.setImageDrawable(getResources().getDrawable(R.drawable.home_ic_more_connect));
        } else {
            if (looping) {
                // 动画还在播放时，延迟后再切换到未连接状态
                ThreadUtils.postDelayed(() -> {
                    // Example: if a set is still looping, the disconnected look appears after a
                    // 1000 ms wait and the arrows then fade out over 300 ms; otherwise the switch
                    // happens at once with a 0 ms fade.
                    showDisconnectedState(300);
                }, 1000);
            } else {
                showDisconnectedState(0);
            }

        }
        super.setState(status);
    }

    /**
     * duration is the fade length in ms for all six arrows, and 0 hides them at once. Backgrounds,
     * text colours and the region icon go back to their not-connected resources, the reverse of
     * the status 1 branch.
     */
    private void showDisconnectedState(int duration) {
        setConnected(false);
        tvConnectStatus.setText(R.string.not_connected);
        tvConnectStatus.setTextColor(getResources().getColor(R.color.color_not_connected));
        ObjectAnimator arrowSelAlpha1 = ObjectAnimator.ofFloat(ivArrowSel1, "alpha", 0);
        ObjectAnimator arrowSelAlpha2 = ObjectAnimator.ofFloat(ivArrowSel2, "alpha", 0);
        ObjectAnimator arrowSelAlpha3 = ObjectAnimator.ofFloat(ivArrowSel3, "alpha", 0);
        ObjectAnimator arrowDisAlpha1 = ObjectAnimator.ofFloat(mIvArrowDis1, "alpha", 0);
        ObjectAnimator arrowDisAlpha2 = ObjectAnimator.ofFloat(mIvArrowDis2, "alpha", 0);
        ObjectAnimator arrowDisAlpha3 = ObjectAnimator.ofFloat(mIvArrowDis3, "alpha", 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(duration);
        animatorSet.playTogether(arrowSelAlpha1, arrowSelAlpha2, arrowSelAlpha3, arrowDisAlpha1, arrowDisAlpha2, arrowDisAlpha3);
        animatorSet.start();
        llContent.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_img_bg_normal));
        drawer.setBackgroundColor(getResources().getColor(R.color.color_1C2F3E));
        llConnect.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_ic_button_normal));
        llLocationList.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_corner_region_main));
        locationText.setTextColor(getResources().getColor(R.color.color_eeeeee));
        ivRegion.setImageDrawable(getResources().getDrawable(R.drawable.home_ic_more));
        // Cleared before cancel, so the dis set's end callback calls resetConnectTime instead of
        // restarting, and a connecting sel set stops without overriding the fade.
        looping = false;
        disAnimSet.cancel();
        selAnimSet.cancel();
    }

    @Override
    protected void onDestroy() {
        // looping is cleared before the cancels, so neither set's end callback restarts an
        // animation after the activity is gone.
        looping = false;
        selAnimSet.cancel();
        disAnimSet.cancel();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; the base back handling runs only when the drawer is
        // already closed.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Registers this activity as the click listener for five views and finds the location views.
     * refreshLocation must come after those two lookups, and initAnimations must run before any
     * status change starts a set.
     */
    @Override
    protected void initViews() {
        drawer = findViewById(R.id.drawer_layout);
        buyButton = findViewById(R.id.iv_buy);
        findViewById(R.id.setting).setOnClickListener(this);
        findViewById(R.id.ll_connect).setOnClickListener(this);
        findViewById(R.id.location_list).setOnClickListener(this);
        findViewById(R.id.iv_feedback).setOnClickListener(this);
        buyButton.setOnClickListener(this);
        locationText = findViewById(R.id.location);
        locationLogo = findViewById(R.id.location_logo);
        refreshLocation();
        initAnimations();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onClick(View view) {
        // Only ll_connect triggers VPN actions; the ads, region-list and feedback taps are each
        // tracked or routed on their own.
        switch (view.getId()) {
            case R.id.setting:
                drawer.openDrawer(Gravity.START);
                break;
            case R.id.iv_buy:
                EventTracker.getInstance().track("home_ads_click");
                break;
            case R.id.ll_connect:
                // With vpnStatus 1 the button disconnects; any other value takes the connect path.
                if (vpnStatus == 1) {
                    LogUtils.i("click connect and has connect, call disconnect");
                    // manualDisconnect is set and the dis loop starts before the VPN is cancelled,
                    // so the animation is already running when the resulting status arrives in
                    // setState.
                    manualDisconnect = true;
                    startDisconnectAnim();
                    VpnManager.getInstance().cancel();
                    EventTracker.getInstance().track("disconnect_click");
                } else {
                    EventTracker.getInstance().track("connect_click");
                    // A client that is not registered registers first, behind a loading dialog,
                    // and connects only in the success callback; a failed registration goes to
                    // onConnectError and does not connect.
                    if (!NetworkChecker.getInstance().isRegistered()) {
                        LogUtils.i("click connect and not register, call register first");
                        showLoading(getString(R.string.loading), false);
                        NetworkChecker.getInstance()
                                .register()
                                .as(RxLife.as(this))
                                .subscribe(info -> {
                                    hideLoading();
                                    startConnect();
                                }, throwable -> onConnectError(new ApiError(throwable)));
                    } else {
                        LogUtils.i("click connect and has register, start connect");
                        startConnect();
                    }
                }
                break;
            case R.id.location_list:
                EventTracker.getInstance().track("line_view_click");
                RegionListActivity.start(this, 2);
                break;
            case R.id.iv_feedback:
                ArrowFeedbackActivity.start(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void openConnectFailedPage() {
        ArrowConnectFailedActivity.start(this, 3);
    }

    @Override
    protected void prepareState() {
        connectTime = resetConnectTime();
    }

    /**
     * Hides the loading dialog shown for registration and shows the error text; tapping connect
     * again retries the whole path.
     */
    public void onConnectError(ApiError mApiError) throws Exception {
        hideLoading();
        ToastUtils.show(mApiError.getErrorMsg());
    }

    /**
     * looping must be true before start, or the first pass would end without restarting.
     */
    private void startDisconnectAnim() {
        looping = true;
        disAnimSet.start();
    }
}
