/*
 * A divider row with no data. Its id is the view-type constant 15 itself, so every divider shares
 * that id and a null model.
 */
package com.netease.gacha.module.dynamic.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;

public class DynamicWeiboDividerItem implements RecyclerItem {

    @Override
    public int getViewType() {
        return DynamicItemType.WEIBO_DIVIDER;
    }

    public int getId() {
        return DynamicItemType.WEIBO_DIVIDER;
    }

    @Override
    public Object getDataModel() {
        return null;
    }

}
