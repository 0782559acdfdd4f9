/*
 * Wraps an int as a header list item of type POST_HEADER. The boxed value serves both as the item
 * id and as the data handed to the view holder.
 */
package com.netease.gacha.module.tag.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;

public class SearchResultHeaderHolderItem implements RecyclerItem {


    public SearchResultHeaderHolderItem(int title) {
        model = title;
    }

    private Integer model;

    @Override
    public int getViewType() {
        return TagSearchItemType.POST_HEADER;
    }

    public int getId() {
        return model;
    }

    @Override
    public Object getDataModel() {
        return model;
    }
}
