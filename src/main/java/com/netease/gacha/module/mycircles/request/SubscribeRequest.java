/*
 * Adds nothing of its own: the constructor hands the series id and the flag, true to subscribe and
 * false to unsubscribe, unchanged to the parent.
 */
package com.netease.gacha.module.mycircles.request;

/**
 * Subscribes to or unsubscribes from a series: the same request as SubscribeSerialRequest.
 */
public class SubscribeRequest extends SubscribeSerialRequest {

    public SubscribeRequest(String serialId, boolean subscribe) {
        super(serialId, subscribe);
    }
}
