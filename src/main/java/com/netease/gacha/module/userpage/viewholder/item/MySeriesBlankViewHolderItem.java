/*
 * A placeholder row of type TYPE_SERIES_BLANK (2) that carries no data: getDataModel returns null
 * and getId returns 0.
 */
package com.netease.gacha.module.userpage.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;

public class MySeriesBlankViewHolderItem implements RecyclerItem {
    @Override
    public int getViewType() {
        return MySeriesItemType.TYPE_SERIES_BLANK;
    }

    public int getId() {
        return 0;
    }

    @Override
    public Object getDataModel() {
        return null;
    }
}
