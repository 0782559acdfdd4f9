/*
 * The constructor stores the array reference without copying, so the event and its sender share
 * one array.
 */
package com.netease.gacha.module.message.event;

/**
 * Carries the unread message counts (comments, likes, letters, notices) after one of them
 * changed.
 */
public class UnreadCountsEvent {

    private int[] data;

    public UnreadCountsEvent(int[] data) {
        this.data = data;
    }

    public int[] getData() {
        return data;
    }
}
