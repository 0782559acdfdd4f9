/*
 * Gives a view holder whose inflate and refresh hooks do nothing, so the wrapped view is shown
 * exactly as it was inflated and is never rebound.
 */
package com.netease.gacha.common.view.recycleview.loadmore;

import android.view.View;

import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.RecyclerItem;

public class BaseLoadMoreViewHolder extends BaseViewHolder {
    public BaseLoadMoreViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {

    }

    @Override
    public void refresh(RecyclerItem recyclerItem) {

    }
}
