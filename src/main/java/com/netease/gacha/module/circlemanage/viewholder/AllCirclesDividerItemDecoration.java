/*
 * Paints dividers on top of the list after items are drawn, below each attached child except the
 * one at child index 0, from 70dp past the left padding to the right padding edge; with no
 * getItemOffsets override they take no layout space.
 */
package com.netease.gacha.module.circlemanage.viewholder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ScreenUtil;

public class AllCirclesDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;

    public AllCirclesDividerItemDecoration(Context context) {
        mDivider = context.getResources().getDrawable(R.drawable.divider_series_article_listview);
    }


    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {

            int type = parent.getAdapter().getItemViewType(i);
            // The child at index 0 among attached views gets no divider, whatever its adapter
            // position.
            if (i != 0) {
                left = parent.getPaddingLeft() + ScreenUtil.dpToPx(70);
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Top edge sits at the child's bottom plus its bottom margin; height is the
                // drawable's intrinsic height.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + mDivider.getIntrinsicHeight();
                mDivider.setBounds(left, top, right, bottom);

                mDivider.draw(c);
            }
        }
    }

}
