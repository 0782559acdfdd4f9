/*
 * Wraps one CommentMsg as a list row; the adapter picks the holder by this view type and gives it
 * the model from getDataModel.
 */
package com.netease.gacha.module.message.recycleview.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.message.model.CommentMsg;

/**
 * A comment message row (view type 0).
 */
public class CommentMsgItem implements RecyclerItem {
    private CommentMsg model;

    public CommentMsgItem(CommentMsg model) {
        this.model = model;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public Object getDataModel() {
        return model;
    }
}
