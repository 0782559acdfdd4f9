package com.netease.gacha.module.discovery.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecycleItemModel;

public class DiscoveryMoreHotImagesHolderItem implements RecycleItemModel {

    public DiscoveryMoreHotImagesHolderItem() {

    }

    @Override
    public int getViewType() {
        return 2;
    }

    public int getId() {
        return 0;
    }

    @Override
    public Object getDataModel() {
        // No data; DiscoveryMoreHotImagesViewHolder.refresh ignores its item.
        return null;
    }
}
