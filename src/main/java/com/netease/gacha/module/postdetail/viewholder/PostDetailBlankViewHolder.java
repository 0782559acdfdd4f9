/*
 * Holder for the item_post_detail_blank layout; it looks up no views and ignores the bound item,
 * so the layout is shown unchanged.
 */
package com.netease.gacha.module.postdetail.viewholder;

import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;

@LayoutId(layoutId = R.layout.item_post_detail_blank)
public class PostDetailBlankViewHolder extends BaseViewHolder {
    
    public PostDetailBlankViewHolder(View view) {
        super(view);
    }
    
    @Override
    public void inflate() {
    }
    
    @Override
    public void refresh(RecyclerItem item) {
    }
}
