/*
 * Describes the header row to the adapter: view type 16, no data model, and a fixed id of 0.
 */
package com.netease.gacha.module.collect.viewholder.items;

import com.netease.gacha.common.view.recycleview.RecyclerItem;

public class CollectToBillHeaderViewHolderItem implements RecyclerItem {
    public int getViewType() {
        return 16;
    }

    @Override
    public Object getDataModel() {
        return null;
    }

    public int getId() {
        return 0;
    }

}
