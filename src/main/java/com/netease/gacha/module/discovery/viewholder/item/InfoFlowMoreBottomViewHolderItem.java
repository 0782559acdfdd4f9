/*
 * Bottom row tagged by an int type, which uses the same fixed view type whatever the type is.
 */
package com.netease.gacha.module.discovery.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;

public class InfoFlowMoreBottomViewHolderItem implements RecyclerItem {
    public static final int HOT_INSERT_MORE = 1;
    public static final int HOT_COS_MORE = 2;
    public static final int WEIBO_FRIEND_MORE = 3;
    private int type;

    public InfoFlowMoreBottomViewHolderItem(int type) {
        this.type = type;
    }

    @Override
    public int getViewType() {
        return 23;
    }

    /**
     * The type serves as both id and data, so two rows built with the same type share an id and a
     * model.
     */
    public int getId() {
        return type;
    }

    @Override
    public Object getDataModel() {
        return type;
    }
}
