/*
 * Undoes every property an entry animation may have changed on a row view, so that a recycled view
 * starts clean.
 */
package com.netease.gacha.common.view.recycleview.animation;

import android.view.View;

/**
 * Puts a row back to its resting look after an entry animation: opaque, unscaled, unmoved and
 * unrotated.
 */
public class ViewResetHelper {

    public static void reset(View view) {
        view.setAlpha(1);
        view.setScaleX(1);
        view.setScaleY(1);
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setRotation(0);
        view.setRotationX(0);
        view.setRotationY(0);
        // The pivot returns to the centre of the current measured size. A view that is not yet
        // measured gets a pivot of 0,0.
        view.setPivotY(view.getMeasuredHeight() / 2);
        view.setPivotX(view.getMeasuredWidth() / 2);
        // Clears the interpolator and start delay left on the view's own ViewPropertyAnimator, so
        // the next animation on this view starts without them.
        view.animate().setInterpolator(null).setStartDelay(0);
    }
}
