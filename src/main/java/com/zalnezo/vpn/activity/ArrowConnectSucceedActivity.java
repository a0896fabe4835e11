/*
 * Result screen after a connect succeeds, using the same layout as the failed screen with the
 * success text and the line region's name, then offering ads.
 */
package com.zalnezo.vpn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zalnezo.vpn.R;
import com.melnovio.common.ads.AdManager;
import com.melnovio.common.base.BaseTikActivity;
import com.melnovio.common.line.LineManager;

public class ArrowConnectSucceedActivity extends BaseTikActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, ArrowConnectSucceedActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrow_result);
        ((TextView) findViewById(R.id.tv_result)).setText(R.string.connect_succeed);
        ((TextView) findViewById(R.id.tv_region_name)).setText(LineManager.getInstance().getLineRegion().name);
        AdManager ads = AdManager.getInstance();
        // The result home ad shows only once the result interval has passed; the back-home ad view
        // in fl_result is requested every time.
        if (ads.isResultIntervalPassed()) {
            ads.showResultHome();
        }
        ads.showBackHomeAdView(this, findViewById(R.id.fl_result));
    }
}
