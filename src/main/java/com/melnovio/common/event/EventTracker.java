/*
 * Each track call sends one form post with the event name and subscribes at once, discarding the
 * response.
 */
package com.melnovio.common.event;

import rxhttp.RxHttp;

/**
 * Sends named user events to the API server.
 */
public class EventTracker {
    private static final EventTracker instance = new EventTracker();

    public static EventTracker getInstance() {
        return instance;
    }

    public void track(String name) {
        RxHttp.postForm("event").add("name", name).asResponse(Object.class).subscribe();
    }
}
