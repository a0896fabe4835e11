/*
 * Holds one event type, whose placement is the placement string of the AdInstance that was
 * clicked.
 */
package com.melnovio.common.ads;

/**
 * Event types posted on the default EventBus by the ad classes.
 */
public class AdEvents {

    public static class AdClickEvent {

        public String placement;

        public AdClickEvent(String placement) {
            this.placement = placement;
        }
    }
}
