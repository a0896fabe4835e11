/*
 * Keeps the user's id and VIP flag in SpUtils preferences under the keys "uid" and "vip". register
 * and refreshUserInfo both write each UserInfo the server answers with there through save, as the
 * item arrives, and isRegistered and isVip read the same keys back. Network state comes from the
 * system ConnectivityManager, looked up afresh through the FobApp context on every call.
 */
package com.melnovio.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.fob.core.FobApp;
import com.fob.core.utils.SpUtils;

import io.reactivex.Observable;
import rxhttp.RxHttp;

/**
 * The user's account on the API server (registration, VIP) and the device's network state.
 */
public class NetworkChecker {
    private static final NetworkChecker instance = new NetworkChecker();

    public static NetworkChecker getInstance() {
        return instance;
    }

    public Observable<UserInfo> register() {
        return RxHttp.postForm("user/register").asResponse(UserInfo.class).doOnNext(this::save);
    }

    /**
     * Does nothing until the user is registered.
     */
    public Observable<UserInfo> refreshUserInfo() {
        // A missing or empty uid means no register call has stored one yet; the empty Observable
        // completes at once, and no request is made.
        if (!isRegistered()) {
            return Observable.empty();
        }
        return RxHttp.get("user/info").add("uid", SpUtils.get("uid", "")).asResponse(UserInfo.class).doOnNext(this::save);
    }

    public boolean isRegistered() {
        return !TextUtils.isEmpty((String) SpUtils.get("uid", ""));
    }

    public boolean isVip() {
        return (boolean) SpUtils.get("vip", false);
    }

    public boolean isAvailable() {
        NetworkInfo network = connectivity().getActiveNetworkInfo();
        // No active network gives null, which counts as not available, the same as a network that
        // is not yet connected.
        return network != null && network.isConnected();
    }

    /**
     * True when the user restricts the app's background data (Data Saver).
     */
    public boolean isRestricted() {
        return connectivity().getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) FobApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private void save(UserInfo info) {
        SpUtils.put("uid", info.uid);
        SpUtils.put("vip", info.vip);
    }

    public static class UserInfo {
        public String uid;
        public boolean vip;
    }
}
