package com.netease.gacha.module.discovery.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;

/**
 * Section title row. All titles share view type ITEM_TITLE and differ only by the type constant
 * below.
 */
public class DiscoveryTitleViewHolderItem implements RecyclerItem {
    public static final int HOT_USER = 0;
    public static final int HOT_INSERT = 1;
    public static final int HOT_COS = 2;
    public static final int MORE_HOT_INSERT = 3;
    public static final int MORE_HOT_COS = 4;
    private int type;

    public DiscoveryTitleViewHolderItem(int type) {
        this.type = type;
    }

    @Override
    public int getViewType() {
        return ViewItemType.ITEM_TITLE;
    }

    public int getId() {
        // The id and the data model are both the type. For example, HOT_COS gives 2.
        return type;
    }

    @Override
    public Object getDataModel() {
        return type;
    }
}
