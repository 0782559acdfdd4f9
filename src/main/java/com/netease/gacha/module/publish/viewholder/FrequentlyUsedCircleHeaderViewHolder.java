/*
 * Header row above the frequently used circles list; its whole appearance comes from the layout
 * named in @LayoutId.
 */
package com.netease.gacha.module.publish.viewholder;

import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;

/**
 * 常用圈子列表 header View Holder
 */
@LayoutId(layoutId = R.layout.item_select_circle_frequent_header)
public class FrequentlyUsedCircleHeaderViewHolder extends BaseViewHolder {

    public FrequentlyUsedCircleHeaderViewHolder(View view) {
        super(view);
    }

    /**
     * Nothing to look up, since the layout has no views that need binding.
     */
    @Override
    public void inflate() {

    }

    /**
     * Ignores the item, so every bind looks the same.
     */
    @Override
    public void refresh(RecyclerItem item) {

    }


}
