/*
 * Placeholder holder for a divider line between items; its layout is static, so both inflate and
 * refresh do nothing.
 */
package com.netease.gacha.module.dynamic.viewholder;

import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;

@LayoutId(layoutId = R.layout.dividerline_dynamic_weibo)
public class DynamicWeiboDividerLineViewHolder extends BaseViewHolder {

    public DynamicWeiboDividerLineViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Nothing to look up; the divider layout has no views that change.
     */
    @Override public void inflate() {

    }

    /**
     * The data item is ignored because the divider looks the same for every position.
     */
    @Override public void refresh(RecyclerItem data) {

    }
}
