// Stand-in for the fob core library: logging through android.util.Log.
package com.fob.core.log;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "Fob";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
