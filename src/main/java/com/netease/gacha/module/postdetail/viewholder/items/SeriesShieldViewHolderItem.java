/*
 * Data-less list entry that reports POST_SERIES, the same view type as
 * PostDetailSeriesViewHolderItem. Its id is its own Object identity hash.
 */
package com.netease.gacha.module.postdetail.viewholder.items;

import com.netease.gacha.common.view.recycleview.RecyclerItem;

public class SeriesShieldViewHolderItem implements RecyclerItem{

    @Override
    public int getViewType() {
        return ViewItemType.POST_SERIES;
    }

    public int getId() {
        return this.hashCode();
    }

    @Override
    public Object getDataModel() {
        return null;
    }
}
