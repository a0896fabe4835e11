// Stand-in for the fob core library: resource look-ups on the application context.
package com.fob.core.util;

import com.fob.core.FobApp;

public class ResUtils {
    public static String getString(int resId) {
        return FobApp.getContext().getString(resId);
    }
}
