/*
 * onMeasure takes each row from the Recycler, measures it against the incoming specs minus
 * padding, adds its margins, and hands it straight back. Along the orientation the row sizes are
 * summed; across it the largest row is kept. Padding is then added, and the result is clamped by
 * each spec's mode.
 */
package com.netease.gacha.common.view.recycleview.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * A LinearLayoutManager for a RecyclerView nested in a scrolling parent: when measured with a
 * wrap-content (unspecified or at-most) size it takes the full size of all its rows, so the list
 * shows every row instead of scrolling.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        // Every row is bound and measured on each measure pass, so the cost grows with the number
        // of items.
        for (int i = 0; i < state.getItemCount(); i++) {
            View view;
            try {
                view = recycler.getViewForPosition(i);
            } catch (IndexOutOfBoundsException e) {
                break;
            }
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height);
            view.measure(childWidthSpec, childHeightSpec);
            int w = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
            int h = view.getMeasuredHeight() + p.topMargin + p.bottomMargin;
            // Recycling right away returns the view, so the normal layout pass can reuse it.
            recycler.recycleView(view);
            if (getOrientation() == HORIZONTAL) {
                width += w;
                height = Math.max(height, h);
            } else {
                height += h;
                width = Math.max(width, w);
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        // Example, vertical, with rows of 100 and 120 px and 10 px top and bottom padding: height
        // is 240. AT_MOST 200 gives 200, UNSPECIFIED keeps 240, and EXACTLY uses the spec size.
        if (widthMode == View.MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == View.MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        if (heightMode == View.MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == View.MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }
        setMeasuredDimension(width, height);
    }
}
