/*
 * Posts a JSON body with type "action" and the given action name to the server's report path; the
 * returned Observable is left for the caller to subscribe to.
 */
package com.melnovio.common.report;

import io.reactivex.Observable;
import rxhttp.RxHttp;

public class ReportManager {
    private static final ReportManager instance = new ReportManager();

    public static ReportManager getInstance() {
        return instance;
    }

    public Observable<Object> reportAction(String action) {
        return RxHttp.postJson("report").add("type", "action").add("action", action).asResponse(Object.class);
    }
}
