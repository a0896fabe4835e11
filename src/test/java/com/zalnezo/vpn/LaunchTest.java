/*
 * Checks that the main screen reached through launch() shows Auto as the location and the
 * not-connected status before any connect.
 */
package com.zalnezo.vpn;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.zalnezo.vpn.activity.ArrowMainActivity;

import org.junit.Test;

public class LaunchTest extends AppTest {
    @Test
    public void splashOpensMainScreenWithCurrentLocationNotConnected() {
        ArrowMainActivity main = launch();
        assertEquals("Auto", ((TextView) main.findViewById(R.id.location)).getText().toString());
        assertEquals(app.getString(R.string.not_connected),
                ((TextView) main.findViewById(R.id.tv_connect_status)).getText().toString());
    }
}
