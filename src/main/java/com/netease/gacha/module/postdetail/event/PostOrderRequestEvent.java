/*
 * Immutable event that carries a target index and an order type to the receiver.
 */
package com.netease.gacha.module.postdetail.event;

/**
 * Asks the follow-post list at a page index to reload in another order.
 */
public class PostOrderRequestEvent {

    private int index;
    private int orderType;

    /**
     * The arguments come as orderType then index, the reverse of the field order; both are int, so
     * swapping them at a call site still compiles.
     */
    public PostOrderRequestEvent(int orderType, int index) {
        this.index = index;
        this.orderType = orderType;
    }

    public int getIndex() {
        return index;
    }

    public int getOrderType() {
        return orderType;
    }
}
