/*
 * Carries no data: a fixed view type of 6, id 0 and a null data model, with nothing to configure.
 */
package com.netease.gacha.module.discovery.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;

public class DiscoveryMoreHotCOSHolderItem implements RecyclerItem {

    public DiscoveryMoreHotCOSHolderItem() {

    }

    @Override
    public int getViewType() {
        return 6;
    }

    public int getId() {
        return 0;
    }

    @Override
    public Object getDataModel() {
        return null;
    }
}
