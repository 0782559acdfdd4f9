/*
 * Sets layout sizes and measures relative positions of views. The many setter names all end in the
 * two setSize methods, and both position names end in getLocationInView.
 */
package com.netease.gacha.common.util;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

/**
 * Layout sizes and positions of views.
 */
public class ViewUtils {

    /** Sets the view's layout width and height (pixels, or a LayoutParams constant such as -1). */
    public static void setSize(View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view with no LayoutParams yet gets new plain ViewGroup ones holding both sizes.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, height);
        } else {
            lp.width = width;
            lp.height = height;
        }
        // The params are set back even when only their fields changed, since setLayoutParams is
        // what asks the view to lay out again.
        view.setLayoutParams(lp);
    }

    /** Sets only the view's layout height. */
    public static void setSize(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            // Without existing LayoutParams, the width defaults to MATCH_PARENT.
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            lp.height = height;
        }
        view.setLayoutParams(lp);
    }

    public static void setWidthHeight(View view, int width, int height) {
        setSize(view, width, height);
    }

    public static void setViewSize(View view, int width, int height) {
        setSize(view, width, height);
    }

    public static void setDraweeSize(View view, int width, int height) {
        setSize(view, width, height);
    }

    public static void adjustSize(View view, int width, int height) {
        setSize(view, width, height);
    }

    /**
     * The top-left corner of view in the coordinates of parent (any ancestor or any other view on
     * the same window).
     */
    public static PointF getLocationInView(View view, View parent) {
        int[] child = new int[2];
        int[] root = new int[2];
        // Both positions are in window coordinates, so their difference works across the
        // hierarchy. Example: a view at (120, 300) and a parent at (20, 100) give (100, 200).
        view.getLocationInWindow(child);
        parent.getLocationInWindow(root);
        return new PointF(child[0] - root[0], child[1] - root[1]);
    }

    public static PointF getRelativeLocation(View view, View parent) {
        return getLocationInView(view, parent);
    }

    public static PointF calculateRelativePoint(View view, View parent) {
        return getLocationInView(view, parent);
    }
}
