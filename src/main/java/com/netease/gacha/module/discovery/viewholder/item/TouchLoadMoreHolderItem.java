/*
 * Touch-to-load-more row holding a caller-chosen load type, which it returns boxed as its data
 * model.
 */
package com.netease.gacha.module.discovery.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;

/**
 * 触摸加载的ViewHolder
 */
public class TouchLoadMoreHolderItem implements RecyclerItem {

    public static final int LOADPOPULAR = 17;
    public static final int LOADSUBJECT = 18;

    private int loadType;
    public TouchLoadMoreHolderItem(int type)
    {
        loadType = type;
    }

    @Override
    public int getViewType() {
        return ViewItemType.ITEM_DISCOVERY_RECOMMEND_LOAD_MORE;
    }

    /**
     * Uses this object's identity hash, so two rows with the same load type get different ids.
     */
    public int getId() {
        return this.hashCode();
    }

    @Override
    public Object getDataModel() {
        return loadType;
    }
}
