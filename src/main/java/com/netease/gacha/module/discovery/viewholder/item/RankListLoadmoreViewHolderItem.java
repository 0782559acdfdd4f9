/*
 * Load-more row for the ranking list that carries only an int type, with a fixed view type and id
 * 0.
 */
package com.netease.gacha.module.discovery.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.EventLoadMoreRankListModel;

public class RankListLoadmoreViewHolderItem implements RecyclerItem {

    private int mType;

    public RankListLoadmoreViewHolderItem(int type) {
        mType = type;
    }


    @Override
    public int getViewType() {
        return ViewItemType.ITEM_RANK_LIST_LOADMORE;
    }

    public int getId() {
        return 0;
    }

    @Override
    public Object getDataModel() {
        // A new event model wrapping the type is built on every call, so repeated calls return
        // distinct objects.
        return new EventLoadMoreRankListModel(mType);
    }
}
