/*
 * Measures the layout with its width spec standing in for the height spec, so the frame and its
 * children see the same constraint in both directions.
 */
package com.netease.gacha.common.view.squareview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose height always equals its width; its children are measured square too.
 */
public class SquareFrameLayout extends FrameLayout {

    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: an exact 300 px width makes the layout 300 px tall, whatever height limit the
        // parent gave.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
