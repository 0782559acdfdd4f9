/*
 * Binds the bill-list header row from the layout named in its LayoutId annotation. inflate caches
 * no views and refresh ignores its item, so the header always shows its static layout.
 */
package com.netease.gacha.module.collect.viewholder;

import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;

@LayoutId(layoutId = R.layout.item_collect_to_g_bill_head)
public class CollectToGBillHeaderViewHolder extends BaseViewHolder {

    public CollectToGBillHeaderViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
    }

    @Override
    public void refresh(RecyclerItem recyclerItem) {

    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
