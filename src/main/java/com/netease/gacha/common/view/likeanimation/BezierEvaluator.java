/*
 * Computes points on a cubic Bézier curve for a property animator. The animator's start and end
 * values are the curve's end points, and the two points given to the constructor are its fixed
 * control points. Animating a PointF through this evaluator therefore moves it along that curve as
 * the fraction t goes from 0 to 1.
 */
package com.netease.gacha.common.view.likeanimation;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator {

    /**
     * 点1 x,y
     */
    private PointF mControlPoint1;

    /**
     * 点2 x,y
     */
    private PointF mControlPoint2;

    public BezierEvaluator(PointF point1, PointF point2) {
        this.mControlPoint1 = point1;
        this.mControlPoint2 = point2;
    }

    @Override
    public Object evaluate(float t, Object startValue, Object endValue) {
        return getBezierPoint(t, (PointF) startValue, (PointF) endValue);
    }

    /**
     * 获取当前贝塞尔点
     */
    public PointF getBezierPoint(float t, PointF startValue, PointF endValue) {
        // This is the cubic Bernstein form. At t = 0.5 each coordinate is 0.125·start +
        // 0.375·control1 + 0.375·control2 + 0.125·end, and at t = 0 and t = 1 it returns exactly
        // the start and end values.
        PointF point = new PointF();
        point.x =
                (1 - t) * (1 - t) * (1 - t) * (startValue.x) + 3 * t * (1 - t) * (1 - t) * mControlPoint1.x
                        + 3 * t * t * (1 - t) * mControlPoint2.x + t * t * t * (endValue.x);
        point.y =
                (1 - t) * (1 - t) * (1 - t) * (startValue.y) + 3 * t * (1 - t) * (1 - t) * mControlPoint1.y
                        + 3 * t * t * (1 - t) * mControlPoint2.y + t * t * t * (endValue.y);
        return point;
    }
}
