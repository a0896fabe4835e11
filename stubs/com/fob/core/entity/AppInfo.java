// Stand-in for the fob core library: one installed app.
package com.fob.core.entity;

import android.graphics.drawable.Drawable;

public record AppInfo(String appName, Drawable icon, String packageName) {
}
