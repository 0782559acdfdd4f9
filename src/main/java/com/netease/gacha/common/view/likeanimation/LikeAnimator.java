/*
 * Builds and plays a floating effect on one view. The view grows, wobbles, fades and travels up a
 * Bézier curve from a start point, all at the same time. createAnimatorSet assembles the animators
 * once and caches them in fields, and start plays the cached set. A listener shows the view when
 * the set begins, then hides it and resets its scale when the set ends.
 */
package com.netease.gacha.common.view.likeanimation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.widget.ImageView;

public class LikeAnimator {
    public static int DEFAULT_DURATION = 900;
    AnimatorSet animatorSet;
    ObjectAnimator scaleYAnimator;
    ObjectAnimator scaleXAnimator;
    ObjectAnimator alphaAnimator;
    ObjectAnimator rotationAnimator;
    private ValueAnimator pathAnimator;

    int riseHeight = 200;
    int sideOffset = 160;
    int startRise = 50;
    int controlRise = 150 ;

    public AnimatorSet createAnimatorSet(final View view,float startX,float startY) {
        // The set is built only on the first call. Later calls return the same set and ignore the
        // view and start point passed in, so the path stays fixed from the first call.
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            scaleYAnimator =
                    ObjectAnimator.ofFloat(view, ImageView.SCALE_Y, 1f, 1.5f);
            scaleXAnimator =
                    ObjectAnimator.ofFloat(view, ImageView.SCALE_X, 1f, 1.5f);
            scaleXAnimator.setDuration(100);
            scaleYAnimator.setDuration(100);

            pathAnimator = createPathAnimator(view, startX, startY);

            alphaAnimator =
                    ObjectAnimator.ofFloat(view, ImageView.ALPHA, 1f, 0f);
            // The fade begins 100 ms after the set starts.
            alphaAnimator.setStartDelay(100);

            rotationAnimator =
                    ObjectAnimator.ofFloat(view, ImageView.ROTATION, -10f, 10f);
            // CycleInterpolator(5) swings the rotation back and forth five times within the
            // duration instead of turning once from −10° to 10°.
            rotationAnimator.setInterpolator(new CycleInterpolator(5));
            rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
            // AnimatorSet.setDuration applies this value to every child animator when the set
            // starts.
            animatorSet.setDuration(DEFAULT_DURATION);

            animatorSet.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setScaleX(1);
                    view.setScaleY(1);
                    view.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    view.setVisibility(View.VISIBLE);
                }
            });
            animatorSet.playTogether(scaleXAnimator,scaleYAnimator,rotationAnimator,alphaAnimator,pathAnimator);
        }
        return animatorSet;
    }

    public void start() {
        if (animatorSet != null) {
            animatorSet.start();
        }
    }

    /**
     * For a start of (0, 0) the control points are (160, −50) and (−240, −150), where 160·3/2 =
     * 240 in integer math. The end is (0, −200). The view rises 200 px while bulging right and
     * then swinging left.
     */
    private ValueAnimator createPathAnimator(View view, float startX, float startY) {
        // 三阶贝塞尔 点1
        PointF point1 = new PointF(startX + sideOffset, startY- startRise);

        // 三阶贝塞尔 点2
        PointF point2 = new PointF(startX - sideOffset * 3 / 2, startY - controlRise);

        ValueAnimator pathAnimator = ValueAnimator.ofObject(
                new BezierEvaluator(point1, point2),
                new PointF(startX, startY),
                new PointF(startX, startY - riseHeight));//开始点坐标为startX, startY
        pathAnimator.addUpdateListener(new PathUpdateListener(view));
        pathAnimator.setTarget(view);
        return pathAnimator;
    }


    private class PathUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private View target;

        public PathUpdateListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // setX and setY place the view's left and top edges at the point. The start
            // coordinates must therefore be in the same parent coordinates as the view's position.
            PointF point = (PointF) animation.getAnimatedValue();
            target.setX(point.x);
            target.setY(point.y);
        }
    }
}
