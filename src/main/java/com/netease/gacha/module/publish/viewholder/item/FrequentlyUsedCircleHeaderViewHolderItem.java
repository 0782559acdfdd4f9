/*
 * A data-less recycler row: getDataModel always returns null, and only the fixed view type 0 sets
 * it apart.
 */
package com.netease.gacha.module.publish.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;

/**
 * Header row over the frequently used circles (view type 0).
 */
public class FrequentlyUsedCircleHeaderViewHolderItem implements RecyclerItem {
    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public Object getDataModel() {
        return null;
    }
}
