/*
 * A data-less error row that takes MySeriesItemType.TYPE_SERIES_NET_ERROR (3) as its type, with a
 * null data model and id 0.
 */
package com.netease.gacha.module.userpage.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;

public class MySubscribeNetErrorAdapterItem implements RecyclerItem {
    @Override
    public int getViewType() {
        return MySeriesItemType.TYPE_SERIES_NET_ERROR;
    }

    public int getId() {
        return 0;
    }

    @Override
    public Object getDataModel() {
        return null;
    }
}
