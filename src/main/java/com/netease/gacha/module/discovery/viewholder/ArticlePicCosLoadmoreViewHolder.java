/*
 * A "load more" row in the discovery list: refresh stores the item's
 * EventArticlePicCosLoadmoreModel, and a click logs a tracking event chosen by the model's type,
 * then posts that same model on the default EventBus so a subscriber can act on it.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.EventArticlePicCosLoadmoreModel;

import de.greenrobot.event.EventBus;

@LayoutId(layoutId = R.layout.item_discovery_recommend_to_loadmore)
public class ArticlePicCosLoadmoreViewHolder extends BaseViewHolder {

    /**
     * Set in refresh and read only by the click handler, so refresh must run before the row can be
     * clicked.
     */
    private EventArticlePicCosLoadmoreModel moreRankListModel;

    public ArticlePicCosLoadmoreViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types 1, 2 and 3 choose the channel event id; any other type logs nothing but is
                // still posted below.
                switch (moreRankListModel.getType()) {
                    case 1:
                        TrackUtil.trackEventByIds(R.string.track_eventId_click_channel_article, R.string.track_category_discover, R.string.track_eventId_click_channel_load);
                        break;
                    case 2:
                        TrackUtil.trackEventByIds(R.string.track_eventId_click_channel_pic, R.string.track_category_discover, R.string.track_eventId_click_channel_load);
                        break;
                    case 3:
                        TrackUtil.trackEventByIds(R.string.track_eventId_click_channel_cos, R.string.track_category_discover, R.string.track_eventId_click_channel_load);
                        break;
                }
                // The posted object is the stored model itself.
                EventBus.getDefault().post(moreRankListModel);
            }
        });
    }

    @Override
    public void refresh(RecyclerItem recyclerItem) {
        moreRankListModel = (EventArticlePicCosLoadmoreModel) recyclerItem.getDataModel();
    }
}
