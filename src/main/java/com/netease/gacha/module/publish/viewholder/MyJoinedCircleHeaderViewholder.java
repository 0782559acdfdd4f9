/*
 * Header row above the list of circles the user has joined; it shows only what its @LayoutId
 * layout contains.
 */
package com.netease.gacha.module.publish.viewholder;

import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;

/**
 * 我加入的圈子列表 header View Holder
 */
@LayoutId(layoutId = R.layout.item_select_circle_join_header)
public class MyJoinedCircleHeaderViewholder extends BaseViewHolder {

    public MyJoinedCircleHeaderViewholder(View view) {
        super(view);
    }

    /**
     * Nothing needs binding in this layout.
     */
    @Override
    public void inflate() {

    }

    /**
     * The item is ignored, so every bind is identical.
     */
    @Override
    public void refresh(RecyclerItem item) {

    }
}
