/*
 * Header row bound to the more-title layout through the LayoutId annotation; inflate and refresh
 * are empty, so the item's data is ignored.
 */
package com.netease.gacha.module.firstin.viewholder;

import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;

@LayoutId(layoutId = R.layout.viewholder_pick_circle_more_title)
public class PickCircleMoreTitleViewHolder extends BaseViewHolder {

    public PickCircleMoreTitleViewHolder(View itemView) {
        super(itemView);
    }

    @Override public void inflate() {

    }

    @Override public void refresh(RecyclerItem item) {
    }
}
