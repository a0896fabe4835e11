// Stand-in for the fob core library: the process-wide application context and name, set by the app.
package com.fob.core;

import android.content.Context;

public class FobApp {
    public static Context context;
    public static String appName;

    public static Context getContext() {
        return context;
    }
}
