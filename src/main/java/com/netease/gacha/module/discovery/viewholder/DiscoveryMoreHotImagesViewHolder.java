/*
 * Shows R.layout.item_discovery_more_hot_images exactly as inflated. inflate and refresh are both
 * empty, so no views are looked up and no item data is ever bound.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.ItemLayout;
import com.netease.gacha.common.view.recycleview.RecyclerItem;

@ItemLayout(layoutId = R.layout.item_discovery_more_hot_images)
public class DiscoveryMoreHotImagesViewHolder extends BaseViewHolder {

    public DiscoveryMoreHotImagesViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void inflate() {

    }

    @Override
    public void refresh(RecyclerItem item) {

    }
}
