/*
 * Wraps a history keyword as a recycler row with fixed view type 3; getDataModel returns that
 * String, so callers cast to String, not to a model class.
 */
package com.netease.gacha.module.publish.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;

/**
 * A circle search history entry (view type 3); the data model is the keyword.
 */
public class SelectCircleHistoryViewHolderItem implements RecyclerItem {
    private String keyword;

    public SelectCircleHistoryViewHolderItem(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getViewType() {
        return 3;
    }

    @Override
    public Object getDataModel() {
        return keyword;
    }
}
