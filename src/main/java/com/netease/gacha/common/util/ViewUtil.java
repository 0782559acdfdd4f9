/*
 * Inherits everything from ViewUtils. isContentTallerThan returns false for a null list and
 * otherwise compares its vertical scroll range with height.
 */
package com.netease.gacha.common.util;

import android.support.v7.widget.RecyclerView;

/**
 * ViewUtils under the name some callers import, plus list content measuring.
 */
public class ViewUtil extends ViewUtils {

    /** True when the list's laid-out content is taller than height pixels. */
    public static boolean isContentTallerThan(RecyclerView recyclerView, int height) {
        return recyclerView != null && recyclerView.computeVerticalScrollRange() > height;
    }
}
