/*
 * Result screen for a failed connect. It reuses the shared result layout, sets the failure text
 * and shows the name of LineManager's current line region.
 */
package com.zalnezo.vpn.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zalnezo.vpn.R;
import com.melnovio.common.base.BaseTikActivity;
import com.melnovio.common.line.LineManager;

public class ArrowConnectFailedActivity extends BaseTikActivity {
    /**
     * The context must be an Activity, since the cast fails for any other kind.
     */
    public static void start(Context context, int requestCode) {
        ((Activity) context).startActivityForResult(new Intent(context, ArrowConnectFailedActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrow_result);
        ((TextView) findViewById(R.id.tv_result)).setText(R.string.connect_failed);
        ((TextView) findViewById(R.id.tv_region_name)).setText(LineManager.getInstance().getLineRegion().name);
    }
}
