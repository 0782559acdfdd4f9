/*
 * Draws a horizontal divider under each visible RecyclerView item except the one at adapter
 * position 0, and reserves space below those same items. The constructor loads one drawable, and
 * both getItemOffsets and onDraw use it. Both skip position 0 with the same test, so the first
 * item gets neither space nor line.
 */
package com.netease.gacha.module.mycircles.viewholder.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.gacha.R;

public class CircleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;

    private int count = 0;

    public CircleDividerItemDecoration(Context context) {
        mDivider = context.getResources().getDrawable(R.drawable.divider_mycircle_post_listview);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The divider spans the parent's inner width, between its left and right padding, not the
        // child's own width.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (parent.getChildAdapterPosition(parent.getChildAt(i)) != 0) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // The line starts just below the child's bottom margin and is as tall as the
                // drawable's intrinsic height.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mDivider.getIntrinsicHeight();

                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
                count++;
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only half the intrinsic height is reserved; a 4px drawable gives a 2px bottom offset,
        // and integer division turns 1px into 0.
        if (parent.getChildAdapterPosition(view) != 0)
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight() / 2);
        else
            outRect.set(0, 0, 0, 0);
    }
}
