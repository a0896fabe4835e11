// Stand-in for the fob core library: toasts on the main thread.
package com.fob.core.util;

import android.widget.Toast;

import com.fob.core.FobApp;
import com.fob.core.util.thread.ThreadUtils;

public class ToastUtils {
    public static void show(String text) {
        ThreadUtils.post(() -> Toast.makeText(FobApp.getContext(), text, Toast.LENGTH_SHORT).show());
    }

    public static void showRes(int resId) {
        show(ResUtils.getString(resId));
    }
}
