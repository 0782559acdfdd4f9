/*
 * An empty row of type TYPE_SERIES_NET_ERROR (3) with no data model and a fixed id of 0.
 */
package com.netease.gacha.module.userpage.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;

public class MySeriesNetErrorAdapterItem implements RecyclerItem {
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
