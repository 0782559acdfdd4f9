/*
 * Reuses the shared load-more footer layout as a list row but hides its footer container on each
 * refresh, so the row shows none of that footer.
 */
package com.netease.gacha.module.mycircles.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;

@LayoutId(layoutId = R.layout.item_common_loadmore_footer)
public class CircleFooterBlankViewHolder extends BaseViewHolder{

    protected LinearLayout mLoadMoreFooterLayout;
    public CircleFooterBlankViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Must run before refresh, which dereferences this field without a null check.
     */
    @Override public void inflate() {
        mLoadMoreFooterLayout = (LinearLayout) view.findViewById(R.id.layout_loadmore_footer);
    }

    /**
     * The adapter item is ignored; visibility is set to GONE on every call.
     */
    @Override public void refresh(RecyclerItem adapterItem) {
        this.mLoadMoreFooterLayout.setVisibility(View.GONE);
    }
}
