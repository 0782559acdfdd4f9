/*
 * Placeholder holder for the bottom line item: the layout is static, so inflate looks up no views
 * and refresh binds no data.
 */
package com.netease.gacha.module.dynamic.viewholder;

import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;

@LayoutId(layoutId = R.layout.item_dynamic_weibo_bottom)
public class DynamicWeiboBottomLineViewHolder extends BaseViewHolder {

    public DynamicWeiboBottomLineViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Nothing to look up; the layout has no views that change.
     */
    @Override public void inflate() {

    }

    /**
     * The data item is ignored, since nothing in this row depends on it.
     */
    @Override public void refresh(RecyclerItem data) {

    }
}
