/*
 * Immutable one-flag event: fromDetails is fixed by the constructor and has no setter.
 */
package com.netease.gacha.module.circlemanage.model;

/**
 * Posted when the user joined a circle; fromDetails: the join was made on the circle details.
 */
public class EventJoinCircle {
    private boolean fromDetails;

    public EventJoinCircle(boolean fromDetails) {
        this.fromDetails = fromDetails;
    }

    public boolean isFromDetails() {
        return fromDetails;
    }

}
