package com.netease.gacha.module.postdetail.viewholder.items;

import com.netease.gacha.common.view.recycleview.RecyclerItem;

/**
 * Marks the row shown in place of a shielded master post. It has no data model and a fixed id of
 * 0.
 */
public class MasterPostShieldViewHolderItem implements RecyclerItem {

    @Override
    public int getViewType() {
        return ViewItemType.POST_DETAIL_MASTER_SHIELD;
    }

    public int getId() {
        return 0;
    }

    @Override
    public Object getDataModel() {
        return null;
    }
}
