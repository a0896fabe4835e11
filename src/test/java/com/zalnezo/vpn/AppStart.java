/*
 * Launches the app through the splash to the main screen and prints its location and connection
 * status texts; nothing is asserted beyond the launch completing.
 */
package com.zalnezo.vpn;

import android.widget.TextView;

import com.zalnezo.vpn.activity.ArrowMainActivity;

import org.junit.Test;

/**
 * The README's start command: launches the app and prints what the main screen shows.
 */
public class AppStart extends AppTest {
    @Test
    public void start() {
        ArrowMainActivity main = launch();
        System.out.println("Location: " + ((TextView) main.findViewById(R.id.location)).getText());
        System.out.println("Status: " + ((TextView) main.findViewById(R.id.tv_connect_status)).getText());
    }
}
