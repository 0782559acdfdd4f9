/*
 * Footer row whose view type comes from the caller and whose data is the count it was built with.
 */
package com.netease.gacha.module.discovery.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;

public class DiscoveryMoreHotFooterViewHolderItem implements RecyclerItem {
    private Integer mCount;
    private int mType;

    public DiscoveryMoreHotFooterViewHolderItem(Integer count, int type) {
        mCount = count;
        mType = type;
    }

    @Override
    public int getViewType() {
        return mType;
    }

    /**
     * Integer's hashCode is its value, so a count of 5 gives id 5; a null count throws here.
     */
    public int getId() {
        return mCount.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mCount;
    }
}
