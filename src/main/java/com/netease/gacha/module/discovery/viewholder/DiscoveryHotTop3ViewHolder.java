/*
 * Holder for the hot top-3 discovery layout. It caches no views and ignores the bound item in
 * refresh, so the row always shows the layout exactly as inflated.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;

@LayoutId(layoutId = R.layout.item_discovery_hot_top_3)
public class DiscoveryHotTop3ViewHolder extends BaseViewHolder {

    public DiscoveryHotTop3ViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {

    }

    @Override
    public void refresh(RecyclerItem recyclerItem) {

    }
}
