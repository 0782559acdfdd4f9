/*
 * Marks a blank spacer row in the post detail list. It has no data model and a fixed id of 0.
 */
package com.netease.gacha.module.postdetail.viewholder.items;

import com.netease.gacha.common.view.recycleview.RecyclerItem;

public class PostDetailBlankViewHolderItem implements RecyclerItem {

    @Override
    public int getViewType() {
        return ViewItemType.POST_BLANK;
    }

    public int getId() {
        return 0;
    }

    @Override
    public Object getDataModel() {
        return null;
    }
}
