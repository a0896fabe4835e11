/*
 * Only inflates the protocol layout; everything else it does, such as the back-home ad handling,
 * comes from BaseTikActivity.
 */
package com.melnovio.common.activity;

import android.os.Bundle;

import com.melnovio.common.R;
import com.melnovio.common.base.BaseTikActivity;

/**
 * Shows the privacy protocol that ships with the app.
 */
public class ProtocolActivity extends BaseTikActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
    }
}
