/*
 * Immutable event that holds only the count and names no series, so a receiver must already know
 * which one it concerns.
 */
package com.netease.gacha.module.postdetail.event;

/**
 * The subscription count of a series changed.
 */
public class SubscriptionEvent {

    private int count;

    public SubscriptionEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
