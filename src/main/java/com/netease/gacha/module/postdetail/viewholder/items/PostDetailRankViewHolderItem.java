/*
 * Wraps a RankInfoModel as the POST_DETAIL_RANK row. The model may be null.
 */
package com.netease.gacha.module.postdetail.viewholder.items;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.postdetail.model.RankInfoModel;

public class PostDetailRankViewHolderItem implements RecyclerItem {
    private RankInfoModel model;

    public PostDetailRankViewHolderItem(RankInfoModel m) {
        model = m;
    }

    @Override
    public int getViewType() {
        return ViewItemType.POST_DETAIL_RANK;
    }

    public int getId() {
        // A null model gives id 0 instead of throwing, so the row can exist before rank data
        // arrives.
        return model == null ? 0 : model.hashCode();
    }

    @Override
    public Object getDataModel() {
        return model;
    }

}
