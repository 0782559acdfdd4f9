/*
 * Holds one int; the list presenter builds it from its request type for the network-error item.
 */
package com.netease.gacha.module.mytopic.model;

public class EventRefreshMyTopic {

    private int postion;

    public EventRefreshMyTopic(int postion) {
        this.postion = postion;
    }

    public int getPostion() {
        return postion;
    }

}
