/*
 * Renders a tap-to-load-more row whose data model is a boxed int position. Tapping it posts an
 * EventTouchLoadMore carrying that position on the default EventBus, for whichever subscriber
 * loads more items.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.EventTouchLoadMore;

import de.greenrobot.event.EventBus;

@LayoutId(layoutId = R.layout.item_discovery_recommend_to_loadmore)
public class TouchLoadMoreViewHolder extends BaseViewHolder {

    private LinearLayout mLl_loadmore;

    public TouchLoadMoreViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        mLl_loadmore = (LinearLayout) view.findViewById(R.id.ll_loadmore);
    }

    @Override
    public void refresh(RecyclerItem item) {
        // The position is copied into a final local and the listener is replaced on each refresh,
        // so a recycled row posts the position of its current item.
        final int position = (int) item.getDataModel();
        mLl_loadmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventTouchLoadMore(position));
            }
        });
    }
}
