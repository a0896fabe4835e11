/*
 * Sets up process-wide state once when the application starts: the context and name FobApp and
 * FobSs need, RxHttp's base domain, a logging handler for RxJava errors, activity tracking and the
 * ad activity filter.
 */
package com.zalnezo.vpn;

import android.app.Application;

import com.fob.core.FobApp;
import com.fob.core.activity.ActivityStackManager;
import com.fob.core.log.LogUtils;
import com.lvwind.shadowsocks.FobSs;
import com.melnovio.common.ads.AdManager;

import io.reactivex.plugins.RxJavaPlugins;
import rxhttp.RxHttpPlugins;

public class App extends Application {
    /**
     * The API server's address: the system property api.base.url, else the api_base_url string.
     */
    public static final String API_BASE_URL = "api.base.url";

    @Override
    public void onCreate() {
        super.onCreate();
        FobApp.context = this;
        FobApp.appName = getString(R.string.app_name);
        FobSs.sContext = this;
        RxHttpPlugins.setDomain(System.getProperty(API_BASE_URL, getString(R.string.api_base_url)));
        // Without a handler, RxJava rethrows errors no subscriber can take, which can crash the
        // app; here they are only logged.
        RxJavaPlugins.setErrorHandler(throwable -> LogUtils.w("unhandled rx error => " + throwable));
        registerActivityLifecycleCallbacks(ActivityStackManager.getInstance());
        AdManager.getInstance().registerAdActivityFilter();
    }
}
