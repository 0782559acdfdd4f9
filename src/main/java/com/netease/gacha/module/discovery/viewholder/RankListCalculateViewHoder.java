/*
 * Static ranking-calculation row: it only shows item_ranking_calculate, so inflate and refresh
 * bind nothing and every instance looks the same.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;

@LayoutId(layoutId = R.layout.item_ranking_calculate)
public class RankListCalculateViewHoder extends BaseViewHolder {

    public RankListCalculateViewHoder(View view) {
        super(view);
    }

    @Override
    public void inflate() {

    }

    @Override
    public void refresh(RecyclerItem recyclerItem) {

    }
}
