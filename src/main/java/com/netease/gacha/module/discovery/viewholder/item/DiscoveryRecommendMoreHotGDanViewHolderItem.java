package com.netease.gacha.module.discovery.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;

/**
 * Row with no data: view type ITEM_HOT_G_DAN_MORE, id 0 and a null model.
 */
public class DiscoveryRecommendMoreHotGDanViewHolderItem implements RecyclerItem{
    @Override
    public int getViewType() {
        return ViewItemType.ITEM_HOT_G_DAN_MORE;
    }

    public int getId() {
        return 0;
    }

    @Override
    public Object getDataModel() {
        return null;
    }
}
