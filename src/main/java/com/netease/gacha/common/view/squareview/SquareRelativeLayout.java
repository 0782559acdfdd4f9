/*
 * Measures the layout with its width spec in place of the height spec, so the same constraint
 * applies in both directions to the layout and its children.
 */
package com.netease.gacha.common.view.squareview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose height always equals its width; its children are measured square too.
 */
public class SquareRelativeLayout extends RelativeLayout {

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: an exact 300 px width gives a 300 px height, however much height the parent
        // offered.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
