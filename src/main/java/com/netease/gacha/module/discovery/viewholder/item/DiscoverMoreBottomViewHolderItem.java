/*
 * Carries an int type code, such as HOT_INSERT_MORE or HOT_COS_MORE. It returns that code as both
 * its id and its boxed data model, under the fixed view type 23.
 */
package com.netease.gacha.module.discovery.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;

public class DiscoverMoreBottomViewHolderItem implements RecyclerItem {

    public static final int HOT_INSERT_MORE = 1;
    public static final int HOT_COS_MORE = 2;

    private int type;

    public DiscoverMoreBottomViewHolderItem(int type) {
        this.type = type;
    }

    @Override
    public int getViewType() {
        return 23;
    }

    public int getId() {
        return type;
    }

    @Override
    public Object getDataModel() {
        return type;
    }

}
