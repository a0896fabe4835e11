/*
 * Loads the saved comma-joined direct app packages into a set and lists every installed app except
 * this one with its label and icon. ThirdAppAdapter is handed that same set, and onPause writes it
 * back joined by commas.
 */
package com.zalnezo.vpn.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.zalnezo.vpn.R;
import com.zalnezo.vpn.adapter.ThirdAppAdapter;
import com.fob.core.entity.AppInfo;
import com.melnovio.common.app.AppConfigManager;
import com.melnovio.common.base.BaseTikActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The installed apps; the packages in the set bypass the VPN (direct apps).
 */
public class SettingActivity extends BaseTikActivity {
    private final Set<String> directApps = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        String saved = AppConfigManager.getInstance().getDirectApps();
        // An empty saved value would split into one empty entry, so it is skipped.
        if (!TextUtils.isEmpty(saved)) {
            directApps.addAll(Arrays.asList(saved.split(",")));
        }
        PackageManager pm = getPackageManager();
        List<AppInfo> apps = new ArrayList<>();
        for (ApplicationInfo app : pm.getInstalledApplications(0)) {
            if (!app.packageName.equals(getPackageName())) {
                apps.add(new AppInfo(pm.getApplicationLabel(app).toString(), pm.getApplicationIcon(app), app.packageName));
            }
        }
        ((ListView) findViewById(R.id.lv_apps)).setAdapter(new ThirdAppAdapter(apps, directApps));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved on every pause, so changes are kept even if the activity is later killed; a
        // HashSet has no fixed order, so {a, b} may save as "b,a".
        AppConfigManager.getInstance().setDirectApps(TextUtils.join(",", directApps));
    }
}
