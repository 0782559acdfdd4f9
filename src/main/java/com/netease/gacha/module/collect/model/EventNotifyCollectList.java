/*
 * Marker event with no data: on receipt, CollectToGBillPresenter resets its item counter and
 * reloads the bill list.
 */
package com.netease.gacha.module.collect.model;

/**
 * 当收藏G单列表需要刷新时发送的Event
 */

public class EventNotifyCollectList {
    public EventNotifyCollectList() {
    }
}
