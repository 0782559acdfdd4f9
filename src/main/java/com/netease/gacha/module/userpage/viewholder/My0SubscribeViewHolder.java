/*
 * Shows the item_user_my_0_subscribe layout as a fixed row: inflate looks up no views and refresh
 * binds nothing, so every item renders the same way.
 */
package com.netease.gacha.module.userpage.viewholder;

import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;

@LayoutId(layoutId = R.layout.item_user_my_0_subscribe)
public class My0SubscribeViewHolder extends BaseViewHolder {
    public My0SubscribeViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {

    }

    @Override
    public void refresh(RecyclerItem item) {

    }
}
