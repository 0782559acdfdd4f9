/*
 * Slides a view vertically with an overshoot animation between a shown offset, raised by the
 * margin, and a hidden offset below its own height, and ignores requests while a slide runs or
 * when the view is already in the requested state. hide() stops any running slide and makes the
 * view invisible at once, leaving it ready to slide in again.
 */
package com.netease.gacha.common.anim;

import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.netease.gacha.common.util.ScreenUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class ViewSlider {

    private View view;
    /**
     * Distance in dp, converted to pixels on each slide; it lifts the shown position and is added
     * to the hidden offset.
     */
    private int margin;
    private float tension;

    private boolean enabled = true;
    private boolean shown = false;
    private boolean animating = false;

    public ViewSlider(View view, int margin, float tension) {
        this.view = view;
        this.margin = margin;
        this.tension = tension;
    }

    public void slide(final boolean show) {
        // animating only turns true once the animator reports that the slide has started.
        if (animating || shown == show) {
            return;
        }
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }

        // If dpToPx(8) returns 16 and the measured height is 100, showing moves to -16 and hiding
        // moves to 116.
        int translateToY = show ? -ScreenUtil.dpToPx(margin) : view.getMeasuredHeight() + ScreenUtil.dpToPx(margin);

        ViewPropertyAnimator.animate(view).setInterpolator(
                new OvershootInterpolator(show ? tension : -tension)).translationY(translateToY).setListener(
                new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        animating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Cancel updates the flags the same way as end, so a cancelled slide still
                        // counts as having reached its target.
                        shown = show;
                        animating = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        shown = show;
                        animating = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
    }

    public void hide() {
        ViewPropertyAnimator.animate(view).cancel();
        view.setVisibility(View.INVISIBLE);
        // Forced false after the cancel, so the next slide(true) animates the view back in.
        shown = false;
    }
}
