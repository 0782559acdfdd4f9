/*
 * Footer row for the post detail list; both hooks are empty, so the row shows only its layout and
 * ignores the item data it is given.
 */
package com.netease.gacha.module.postdetail.viewholder;

import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;

@LayoutId(layoutId = R.layout.item_post_detail_loadmore)
public class PostDetailLoadMoreViewHolder extends BaseViewHolder {
    public PostDetailLoadMoreViewHolder(View v) {
        super(v);
    }

    @Override
    public void inflate() {

    }

    @Override
    public void refresh(RecyclerItem data) {

    }
}
