/*
 * Gives each non-full-span grid cell a full space on its outer side, half a space inside and a
 * full space below. With space 16, column 0 gets left 16, right 8 and column 1 left 8, right 16: a
 * 16 gap between columns and 16 at each edge.
 */
package com.netease.gacha.module.userpage.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Spaces the cells of a two-column grid: space between the columns and below each cell, half of
 * it at the outer edges. Full-span rows get no space.
 */
public class GridSpaceDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public GridSpaceDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Views without staggered-grid params get no offset, so under another layout manager this
        // decoration does nothing.
        if (!(view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return;
        }
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        if (lp.isFullSpan()) {
            return;
        }
        // Any span index other than 0 takes the right-column offsets, so with three or more
        // columns the middle ones match the last.
        if (lp.getSpanIndex() == 0) {
            outRect.left = space;
            outRect.right = space / 2;
        } else {
            outRect.left = space / 2;
            outRect.right = space;
        }
        outRect.bottom = space;
    }
}
