/*
 * Holds the static "top 3" header row; the layout named in @LayoutId supplies all content, so
 * binding has nothing to set.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;

@LayoutId(layoutId = R.layout.item_discovery_hot_top_3)

public class DiscoveryHotImagesTop3ViewHolder extends BaseViewHolder {

    public DiscoveryHotImagesTop3ViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
    }

    /**
     * Ignores the item entirely, so any data model can be attached to this row.
     */
    @Override
    public void refresh(RecyclerItem item) {

    }

}
