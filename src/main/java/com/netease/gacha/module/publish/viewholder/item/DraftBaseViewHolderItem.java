/*
 * Wraps one draft post as a recycler row; the view type is always 4, and getDataModel returns the
 * CirclePostModel given to the constructor, unchanged.
 */
package com.netease.gacha.module.publish.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.mycircles.model.CirclePostModel;

/**
 * A saved draft (view type 4).
 */
public class DraftBaseViewHolderItem implements RecyclerItem {
    private CirclePostModel post;

    public DraftBaseViewHolderItem(CirclePostModel post) {
        this.post = post;
    }

    @Override
    public int getViewType() {
        return 4;
    }

    @Override
    public Object getDataModel() {
        return post;
    }
}
