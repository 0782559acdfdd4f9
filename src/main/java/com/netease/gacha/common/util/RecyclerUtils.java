/*
 * Measures the children a RecyclerView currently has attached to tell whether its content reaches
 * past a given height or past its padded edges.
 */
package com.netease.gacha.common.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Util class for {@link RecyclerView}
 */
public class RecyclerUtils {
    /**
     * Sums the heights of attached children only and returns true as soon as the sum passes
     * windowHeight; a null view or no children gives false. Children of 300, 400 and 500 against
     * 1000 stop at 1200 on the third.
     */
    public static boolean exceedsHeight(RecyclerView recyclerView, int windowHeight) {
        if(recyclerView != null) {
            int totalHeight = 0;
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View child = recyclerView.getChildAt(i);
                totalHeight += child.getHeight();
                if(totalHeight > windowHeight) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Answers only for dy == 0 with at least two children. It returns true when the first child
     * starts at or below the top padding while the last ends below the bottom padding line.
     */
    public static boolean hasOverflowAtEdges(RecyclerView recyclerView, int dy) {
        if ((dy == 0)) {

            int childCount = recyclerView.getChildCount();
            if (childCount > 1) {
                View first = recyclerView.getChildAt(0), last = recyclerView.getChildAt(childCount-1);
                int scrollY = first.getTop();
                int range = last.getBottom();
                // bottomPadding is a y coordinate: view height minus bottom padding, so 800 with
                // 20 padding gives 780.
                int topPadding = recyclerView.getPaddingTop(), bottomPadding = recyclerView.getHeight() - recyclerView.getPaddingBottom();

                if (scrollY >= topPadding && range > bottomPadding) {
                    return true;
                }
            }

        }

        return false;
    }
}
