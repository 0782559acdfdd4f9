/*
 * Draws a single divider drawable under the item at adapter position 0, spanning the list width
 * inside its horizontal padding. Nothing is drawn when that item is not among the visible
 * children.
 */
package com.netease.gacha.module.dynamic.viewholder.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.gacha.R;

public class HotFollowItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;
    private int count = 0;

    public HotFollowItemDecoration(Context context) {
        mDivider = context.getResources().getDrawable(R.drawable.divider_mycircle_post_listview);
    }

    /**
     * onDrawOver paints after the items, so the divider lies on top of any child content under it.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Only the visible children are scanned; detached or removed views report NO_POSITION
            // (-1) and never match 0.
            int position = parent.getChildAdapterPosition(parent.getChildAt(i));
            if (position == 0) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // Starts below the bottom margin. For example, a child bottom of 200 and a margin
                // of 8 put the divider from 208 to 208 plus the drawable's intrinsic height.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mDivider.getIntrinsicHeight();

                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
                count ++;
            }
        }
    }
}
