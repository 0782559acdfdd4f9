/*
 * Draws a horizontal divider line under each row of a RecyclerView that is currently on screen,
 * using a drawable loaded once in the constructor. Because it draws in onDrawOver, which runs
 * after the rows are drawn, the line lies on top of any row content it overlaps.
 */
package com.netease.gacha.module.postdetail.viewholder.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ScreenUtil;

public class SupportUserDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDivider;

    public SupportUserDecoration(Context context) {
        mDivider = context.getResources().getDrawable(R.drawable.divider_series_article_listview);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        // Only attached children are visited, so the last child is the last row on screen, not
        // always the last adapter item, and the full-width line moves as the list scrolls.
        for (int i = 0; i < childCount; i++) {
            // the last divider spans the full width, the others are indented
            int lastLeft;
            if(i == childCount - 1){
                lastLeft = parent.getPaddingLeft();
            }else{
                // For example, with 16px left padding and dpToPx(63) returning 126, non-last lines
                // start at x = 142.
                lastLeft = parent.getPaddingLeft() + ScreenUtil.dpToPx(63);
            }
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts just below the child's bottom margin and is as tall as the
            // drawable's intrinsic height.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(lastLeft, top, right, bottom);
            mDivider.draw(c);
        }
    }
}
