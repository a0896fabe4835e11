// Stand-in for the fob core library: typed values in the app's default SharedPreferences.
package com.fob.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fob.core.FobApp;

public class SpUtils {
    private static SharedPreferences prefs() {
        return FobApp.getContext().getSharedPreferences("fob_sp", Context.MODE_PRIVATE);
    }

    public static Object get(String key, Object defaultValue) {
        Object value = prefs().getAll().get(key);
        return value != null ? value : defaultValue;
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }
}
