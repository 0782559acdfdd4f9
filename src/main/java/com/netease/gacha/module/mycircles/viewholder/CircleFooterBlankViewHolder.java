/*
 * View holder for a blank list footer: inflate does nothing, and refresh hides the load-more
 * footer layout whatever item it is given.
 */
package com.netease.gacha.module.mycircles.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;

public class CircleFooterBlankViewHolder extends BaseViewHolder{

    protected LinearLayout mLoadMoreFooterLayout;
    public CircleFooterBlankViewHolder(View itemView) {
        super(itemView);
    }

    @Override public void inflate() {
    }

    @Override public void refresh(RecyclerItem adapterItem) {
        this.mLoadMoreFooterLayout.setVisibility(View.GONE);
    }
}
