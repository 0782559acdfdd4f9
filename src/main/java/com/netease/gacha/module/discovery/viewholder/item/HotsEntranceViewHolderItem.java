package com.netease.gacha.module.discovery.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;

/**
 * Entrance row with no data: view type ITEM_HOTS_ENTRANCE, id 0 and a null model.
 */
public class HotsEntranceViewHolderItem implements RecyclerItem {

    @Override
    public int getViewType() {
        return ViewItemType.ITEM_HOTS_ENTRANCE;
    }

    public int getId() {
        return 0;
    }

    @Override
    public Object getDataModel() {
        return null;
    }
}
