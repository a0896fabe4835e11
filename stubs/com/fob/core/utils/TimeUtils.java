// Stand-in for the fob core library: the wall clock in milliseconds.
package com.fob.core.utils;

public class TimeUtils {
    public static long now() {
        return System.currentTimeMillis();
    }
}
