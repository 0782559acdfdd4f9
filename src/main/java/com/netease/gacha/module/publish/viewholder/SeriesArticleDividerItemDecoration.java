/*
 * Draws a divider drawable below every visible child of a RecyclerView, spanning the list's width
 * inside its horizontal padding.
 */
package com.netease.gacha.module.publish.viewholder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.gacha.R;

/**
 * Series article list的divider
 */
public class SeriesArticleDividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDivider;

    public SeriesArticleDividerItemDecoration(Context context) {
        mDivider = context.getResources().getDrawable(R.drawable.divider_series_article_listview);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Every row shares the same horizontal bounds: from the left padding to the width minus
        // the right padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The divider starts just below the child's bottom margin and is as tall as the
            // drawable's intrinsic height. For example, bottom 200, margin 4 and height 2 give 204
            // to 206. It is drawn over the items with no reserved offset, so it covers whatever
            // lies there.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }


}
