/*
 * Wraps one RankingModel as a recycler row of the ranking-list picture type, together with a today
 * flag the caller fixes at construction.
 */
package com.netease.gacha.module.discovery.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.RankingModel;

public class RankListPicViewHoderItem implements RecyclerItem {

    private RankingModel rankingModel;
    private boolean isToday;

    public RankListPicViewHoderItem(RankingModel rankingModel, boolean isToday) {
        this.rankingModel = rankingModel;
        this.isToday = isToday;
    }

    @Override
    public int getViewType() {
        return ViewItemType.ITEM_RANK_LIST_PIC;
    }

    /**
     * The id comes from the model's hashCode, so it needs a non-null model and changes whenever
     * that hash changes.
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
}
