/*
 * Footer row of the discovery search list: it only supplies the item_discovery_footer layout, and
 * both inflate and refresh are empty, so the row holds no data and no listeners.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;

@LayoutId(layoutId = R.layout.item_discovery_footer)
public class SearchAllFooterViewHolder extends BaseViewHolder {
    public SearchAllFooterViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {

    }

    @Override
    public void refresh(RecyclerItem item) {

    }
}
