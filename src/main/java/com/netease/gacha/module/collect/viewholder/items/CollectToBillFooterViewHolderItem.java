/*
 * Describes the footer row to the adapter: view type 17, no data model, and a fixed id of 0.
 */
package com.netease.gacha.module.collect.viewholder.items;

import com.netease.gacha.common.view.recycleview.RecyclerItem;

public class CollectToBillFooterViewHolderItem implements RecyclerItem {
    public int getViewType() {
        return 17;
    }

    @Override
    public Object getDataModel() {
        return null;
    }

    public int getId() {
        return 0;
    }
}
