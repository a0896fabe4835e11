/*
 * Base of the app's activities. It offers a main-thread Handler and a single progress dialog, and
 * it keeps a count of started activities, shared by all of them, to detect leaving for the
 * background and coming back.
 */
package com.melnovio.common.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import com.melnovio.common.ads.AdManager;

public class BaseTikActivity extends Activity {
    /**
     * Started activities of the app; at 0 the app is in the background.
     */
    private static int startedCount;
    /**
     * Set when the count falls to 0 outside an ad screen and cleared on every onStart, so only the
     * first start after that can show the back-home ad.
     */
    private static boolean wentBack;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressDialog loading;

    public Handler getHandler() {
        return handler;
    }

    public void showLoading(String message, boolean cancelable) {
        // Dismisses any earlier dialog, so at most one is showing.
        hideLoading();
        loading = ProgressDialog.show(this, null, message, true, cancelable);
    }

    public void hideLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    protected boolean isAdsEnabled() {
        return true;
    }

    /**
     * Coming back after more than ten seconds in the background shows a loaded ad, else loads the
     * back-home placement's own ad on this screen, except on screens with ads off. Leaving for an ad
     * screen does not count as going to the background.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Example: screen A stops, the count goes from 1 to 0 and wentBack becomes true. Fifteen
        // seconds later A starts, the count goes from 0 to 1 and the ad logic runs. Moving from A
        // to B starts B before A stops, so the count never reaches 0.
        if (startedCount++ == 0 && wentBack && isAdsEnabled() && AdManager.getInstance().isBackOverTenSeconds()) {
            if (!AdManager.getInstance().showBackHome()) {
                AdManager.getInstance().showBackHomeAd(this);
            }
        }
        wentBack = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (--startedCount == 0 && !AdManager.getInstance().isAdActivityShowing()) {
            wentBack = true;
            AdManager.getInstance().recordBackTime();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity's window goes away.
        hideLoading();
        super.onDestroy();
    }
}
