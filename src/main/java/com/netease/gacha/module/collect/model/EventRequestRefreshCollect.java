/*
 * Event wrapping one bill model; the presenter's handler matches it by id and copies its selected
 * flag onto the list.
 */
package com.netease.gacha.module.collect.model;

/**
 * 当G单选中状态需要刷新时发送的Event
 */

public class EventRequestRefreshCollect {
    /**
     * Must be set before posting: the handler calls getId and isSelected on it without a null
     * check.
     */
    private CollectBillModel mCollectBillModel;



    public CollectBillModel getmCollectBillModel() {
        return mCollectBillModel;
    }

    public void setmCollectBillModel(CollectBillModel mCollectBillModel) {
        this.mCollectBillModel = mCollectBillModel;
    }
}
