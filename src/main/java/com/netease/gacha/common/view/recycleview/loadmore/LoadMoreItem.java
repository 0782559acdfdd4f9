/*
 * Marks the loading-more footer row. It holds only its view type and returns a null data model,
 * which LoadMoreViewHolder never reads.
 */
package com.netease.gacha.common.view.recycleview.loadmore;

import com.netease.gacha.common.view.recycleview.RecyclerItem;

/**
 * 加载更多尾巴
 */
public class LoadMoreItem implements RecyclerItem {
    /**
     * item类型
     */
    int viewType;

    public LoadMoreItem(int type) {
        this.viewType = type;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public Object getDataModel() {
        return null;
    }
}
