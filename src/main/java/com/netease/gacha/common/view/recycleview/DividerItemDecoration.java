/*
 * Works in two steps with RecyclerView: getItemOffsets adds the drawable's height below each row,
 * and onDraw paints the drawable in that gap, from the list's left padding to its right padding. A
 * null drawable reserves no space and draws nothing.
 */
package com.netease.gacha.common.view.recycleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the given drawable under every row of a vertical list, across the list's width inside its
 * padding, and reserves its height below each row.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    protected Drawable mDivider;

    public DividerItemDecoration(Context context, Drawable divider) {
        mDivider = divider;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        // Only the attached children are drawn, that is, the rows currently laid out.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts below the row's bottom margin, in the space reserved for it; the
            // last visible row gets one too.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom is offset, by the same height that onDraw fills.
        outRect.set(0, 0, 0, mDivider == null ? 0 : mDivider.getIntrinsicHeight());
    }
}
