package com.netease.gacha.module.postdetail.viewholder.items;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.postdetail.model.Comment;

/**
 * Marks the load-more row at the end of the comment list. It has no data model and a fixed id of
 * 0.
 */
public class LoadMoreViewHolderItem implements RecyclerItem {

    private Comment mComment;

    @Override
    public int getViewType() {
        return ViewItemType.POST_LOAD_MORE;
    }

    public int getId() {
        return 0;
    }

    @Override
    public Object getDataModel() {
        return null;
    }
}
