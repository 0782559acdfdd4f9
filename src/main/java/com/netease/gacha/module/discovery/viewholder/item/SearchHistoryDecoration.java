/*
 * Adds a 13dp bottom gap under every RecyclerView child whose adapter view type is 0, and no
 * offset under any other child.
 */
package com.netease.gacha.module.discovery.viewholder.item;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.gacha.common.util.ScreenUtil;

public class SearchHistoryDecoration extends RecyclerView.ItemDecoration {

    private static int DP_13 = ScreenUtil.dpToPx(13.0F);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        int viewType = -1;
        // A child with no adapter position reports -1; skipping the adapter lookup keeps viewType
        // at -1, which gets no offset.
        if (pos >= 0) {
            viewType = parent.getAdapter().getItemViewType(pos);
        }
        switch (viewType) {
            case 0:
                outRect.set(0, 0, 0, DP_13);
                break;
            default:
                outRect.setEmpty();
                break;
        }
    }
}
