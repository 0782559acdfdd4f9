/*
 * Footer row of the hot recommendations whose click posts a load-more request on EventBus and
 * records a tracking event; the item's data is never read.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import com.netease.gacha.R;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.EventRequestLoadMoreRecommendHot;

import de.greenrobot.event.EventBus;

@LayoutId(layoutId = R.layout.item_discovery_recommend_to_loadmore)
public class DiscoveryRecommendLoadMoreViewHolder extends BaseViewHolder {
    private LinearLayout mLl_loadmore;

    public DiscoveryRecommendLoadMoreViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void inflate() {
        mLl_loadmore = (LinearLayout)view.findViewById(R.id.ll_loadmore);
    }

    @Override
    public void refresh(RecyclerItem item) {
        // The listener is set again on every bind. The event carries no data, so whichever
        // subscriber receives it decides what to load.
        mLl_loadmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new EventRequestLoadMoreRecommendHot());
                TrackUtil.trackEventByIds(R.string.track_eventId_discovery_recommend_hot, R.string.track_category_discover, R.string.track_discovery_recommend_hot_loadmore);
            }
        });
    }
}
