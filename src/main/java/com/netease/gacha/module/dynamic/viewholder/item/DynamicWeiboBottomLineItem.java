/*
 * A row with no data that reports WEIBO_BOTTOM_LINE, with id 0 and a null model, so its view
 * holder must not read a model.
 */
package com.netease.gacha.module.dynamic.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;

public class DynamicWeiboBottomLineItem implements RecyclerItem {
    @Override
    public int getViewType() {
        return DynamicItemType.WEIBO_BOTTOM_LINE;
    }

    public int getId() {
        return 0;
    }

    @Override
    public Object getDataModel() {
        return null;
    }
}
