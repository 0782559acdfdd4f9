/*
 * Wraps one RankingModel as a recycler row of the ranking-list top-picture type, with two flags
 * fixed at construction: whether the entry is today's and whether it is the first one.
 */
package com.netease.gacha.module.discovery.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.RankingModel;

public class RankListTopPicHoderItem implements RecyclerItem {

    private RankingModel rankingModel;
    private boolean isToday;
    private boolean isFirst;

    public RankListTopPicHoderItem(RankingModel rankingModel, boolean isToday, boolean isFirst) {
        this.rankingModel = rankingModel;
        this.isToday = isToday;
        this.isFirst = isFirst;
    }


    @Override
    public int getViewType() {
        return ViewItemType.ITEM_RANK_LIST_TOP_PIC;
    }

    /**
     * Derived from the model's hashCode; a null model makes this throw.
     */
    public int getId() {
        return rankingModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return rankingModel;
    }

    public boolean isToday() {
        return isToday;
    }

    public boolean isFirst() {
        return isFirst;
    }
}
