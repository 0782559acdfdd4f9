package com.netease.gacha.module.discovery.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;

/**
 * Row with no data: view type ITEM_RANK_LIST_CALCULATE, id 0 and a null model.
 */
public class RankListCalculateViewHoderItem implements RecyclerItem {
    @Override
    public int getViewType() {
        return ViewItemType.ITEM_RANK_LIST_CALCULATE;
    }

    public int getId() {
        return 0;
    }

    @Override
    public Object getDataModel() {
        return null;
    }
}
