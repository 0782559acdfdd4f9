/*
 * Measures the image view against its width spec in both directions, then pins the height to the
 * resulting width.
 */
package com.netease.gacha.common.view.squareview;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A SimpleDraweeView whose height always equals its measured width.
 */
public class SquareDraweeView extends SimpleDraweeView {

    public SquareDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public SquareDraweeView(Context context) {
        super(context);
    }

    public SquareDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for the height as well, so the drawee is measured under the
        // width's constraints.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        // The height is set again from the measured width, because the drawee's own measurement
        // may still have chosen a different height.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
