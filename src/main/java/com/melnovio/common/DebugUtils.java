/*
 * Tells release builds from debug ones by testing the FLAG_DEBUGGABLE bit in the application info
 * of FobApp's context.
 */
package com.melnovio.common;

import android.content.pm.ApplicationInfo;

import com.fob.core.FobApp;

public class DebugUtils {
    /**
     * A build is a release unless its manifest marks it debuggable.
     */
    public static boolean isRelease() {
        return (FobApp.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }
}
