/*
 * Draws a divider drawable under each visible RecyclerView child, spanning the list's width inside
 * its left and right padding. Drawing happens in onDrawOver, so the dividers sit on top of the
 * item views. getItemOffsets is not overridden, so no extra space is reserved for them.
 */
package com.netease.gacha.module.publish.article.viewholder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.gacha.R;

public class SeriesArticleDividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDivider;

    public SeriesArticleDividerItemDecoration(Context context) {
        mDivider = context.getResources().getDrawable(R.drawable.divider_series_article_listview);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The divider starts below the child's bottom margin and is as tall as the drawable's
            // intrinsic height, e.g. child bottom 300, margin 2, height 1 gives bounds 302 to 303;
            // it is also drawn under the last visible child.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
}
