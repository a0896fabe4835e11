/*
 * Whole-string match against Android's built-in email address pattern.
 */
package com.melnovio.common.utils;

import android.util.Patterns;

public class ValidateUtils {
    public static boolean isEmail(String text) {
        return Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }
}
