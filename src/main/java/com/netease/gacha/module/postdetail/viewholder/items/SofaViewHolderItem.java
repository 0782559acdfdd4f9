/*
 * List entry of the POST_SOFA view type whose data model is its int type, boxed to an Integer (for
 * example 1 for TYPE_NEWTOPIC_SOFA). Every instance reports id 0.
 */
package com.netease.gacha.module.postdetail.viewholder.items;

import com.netease.gacha.common.view.recycleview.RecyclerItem;

public class SofaViewHolderItem implements RecyclerItem {
    public static final int TYPE_NEWTOPIC_SOFA = 1;
    public static final int TYPE_ANNOYMOUS_SOFA = 2;

    private int type;

    public SofaViewHolderItem(int type) {
        this.type = type;
    }

    @Override
    public int getViewType() {
        return ViewItemType.POST_SOFA;
    }

    public int getId() {
        return 0;
    }

    @Override
    public Object getDataModel() {
        return type;
    }
}
