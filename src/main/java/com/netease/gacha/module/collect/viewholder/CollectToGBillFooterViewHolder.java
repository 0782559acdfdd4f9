/*
 * Binds the bill-list footer row from the layout named in its LayoutId annotation. inflate only
 * caches the footer container and refresh leaves the row unchanged, so the row shows its static
 * layout whatever item it gets.
 */
package com.netease.gacha.module.collect.viewholder;

import android.view.View;
import android.widget.RelativeLayout;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;

@LayoutId(layoutId = R.layout.item_collect_to_g_bill_foot)
public class CollectToGBillFooterViewHolder extends BaseViewHolder {

    protected RelativeLayout mRl_footer;

    public CollectToGBillFooterViewHolder(View view) {
        super(view);
    }


    @Override
    public void inflate() {
        mRl_footer = (RelativeLayout) view.findViewById(R.id.rl_footer);

    }

    @Override
    public void refresh(RecyclerItem recyclerItem) {

    }

    /**
     * Only delegates to the superclass finalizer.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
