/*
 * Placeholder list entry of the POST_SHIELD_BLANK view type that carries no data: its data model
 * is null and every instance reports id 0.
 */
package com.netease.gacha.module.postdetail.viewholder.items;

import com.netease.gacha.common.view.recycleview.RecyclerItem;

public class PostDetailShieldBlankViewHolderItem implements RecyclerItem{
    public PostDetailShieldBlankViewHolderItem() {
    }

    @Override
    public int getViewType() {
        return ViewItemType.POST_SHIELD_BLANK;
    }

    public int getId() {
        return 0;
    }

    @Override
    public Object getDataModel() {
        return null;
    }
}
