/*
 * "Load more" row for ranking lists: refresh keeps the item's EventLoadMoreRankListModel, and a
 * tap anywhere on the row posts that model on the default EventBus for subscribers of that event
 * type.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.EventLoadMoreRankListModel;

import de.greenrobot.event.EventBus;

@LayoutId(layoutId = R.layout.item_discovery_recommend_to_loadmore)
public class RankListLoadmoreViewHolder extends BaseViewHolder {

    /**
     * Replaced on every refresh, so a tap posts the model of the item currently bound; before the
     * first refresh it is null.
     */
    private EventLoadMoreRankListModel moreRankListModel;

    public RankListLoadmoreViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(moreRankListModel);
            }
        });
    }

    @Override
    public void refresh(RecyclerItem recyclerItem) {
        moreRankListModel = (EventLoadMoreRankListModel) recyclerItem.getDataModel();
    }
}
