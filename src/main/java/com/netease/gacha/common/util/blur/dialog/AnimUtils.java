package com.netease.gacha.common.util.blur.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.netease.gacha.common.util.Logger;

/**
 * Backport animation utility for compatibility.
 */
public class AnimUtils {

    /**
     * API 12 is the first level with View.animate(). setAlpha is also available from that level.
     */
    public static boolean hasViewPropertyAnimator() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }

    /**
     * Capture the region of target view in a Bitmap with "negative" translation and sampling
     *
     * @param view     target view to capture
     * @param right    right boundary
     * @param bottom   bottom boundary
     * @param left     left boundary
     * @param top      top boundary
     * @param sampling sampling size
     * @return captured Bitmap
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public static Bitmap captureViewRegion(View view, int right, int bottom, float left, float top, int sampling) {
        // left and top are in view pixels and are divided by sampling. Example: right 1080, bottom
        // 1800, top 72 and sampling 7 give a 154 x 246 bitmap.
        float ratio =  1f/sampling;
        // sampling must be at least 1. createBitmap throws if the scaled width or height truncates
        // to 0, for example when bottom - top < sampling.
        Bitmap bitmap = Bitmap.createBitmap((int) (right * ratio - left/sampling),((int) (bottom * ratio - top/sampling)), Bitmap.Config.ARGB_8888);
        Logger.logDebug("blur","blured image size:" + bitmap.getByteCount()/1024 + "kb");
        Canvas canvas = new Canvas(bitmap);
        // The translate comes before the scale, so the offset is in output pixels. A view point at
        // y = top maps to bitmap row 0.
        canvas.translate(-left/sampling, -top/sampling);
        if (sampling > 1) {
            // draw the view scaled down by the sampling size
            canvas.scale(ratio, ratio);
        }
        view.draw(canvas);
        return bitmap;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public static void setViewAlpha(View view, float alpha) {
        if (hasViewPropertyAnimator()) {
            view.setAlpha(alpha);
        } else {
            // older devices: apply the alpha through a zero-length animation
            AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
            animation.setDuration(0);
            // Without fillAfter, the view would return to full opacity once the zero-length
            // animation ends.
            animation.setFillAfter(true);
            view.startAnimation(animation);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public static void animateAlpha(View view, float from, float to, int duration, final Runnable endAction) {
        if (hasViewPropertyAnimator()) {
            // from is not used on this path, because the animator starts from the view's current
            // alpha.
            ViewPropertyAnimator animator = view.animate().alpha(to).setDuration(duration);
            if (endAction != null) {
                animator.setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        endAction.run();
                    }
                });
            }
        } else {
            AlphaAnimation animation = new AlphaAnimation(from, to);
            animation.setDuration(duration);
            animation.setFillAfter(true);

            if (endAction != null)
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        //不用管
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // run the end action through a handler
                        Handler handler = new Handler();
                        handler.post(endAction);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            view.startAnimation(animation);
        }
    }
}
