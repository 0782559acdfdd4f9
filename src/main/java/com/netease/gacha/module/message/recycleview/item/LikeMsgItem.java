/*
 * Wraps one LikeMsg for the like list; the model is kept as given and returned unchanged as the
 * row's data.
 */
package com.netease.gacha.module.message.recycleview.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.message.model.LikeMsg;

/**
 * A like message row (view type 0).
 */
public class LikeMsgItem implements RecyclerItem {
    private LikeMsg model;

    public LikeMsgItem(LikeMsg model) {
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
