/*
 * Draws a burst of five filled dots around the view's centre, all driven by one progress value. An
 * animator writes that value through DOTS_PROGRESS. setCurrentProgress then recomputes orbit
 * radius, dot size, colours and alpha, and requests a redraw that onDraw paints. The geometry
 * comes from the view size in onSizeChanged. Progress set before the first layout therefore works
 * with a zero orbit.
 */
package com.netease.gacha.common.view.likeanimation;

import android.animation.ArgbEvaluator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;

public class DotsView extends View {

    /**
     * Lets an ObjectAnimator drive setCurrentProgress by property. The ranges in the update
     * methods are laid out for progress from 0 to 1.
     */
    public static final Property<DotsView, Float> DOTS_PROGRESS =
            new Property<DotsView, Float>(Float.class, "dotsProgress") {
                @Override
                public Float get(DotsView object) {
                    return object.getCurrentProgress();
                }

                @Override
                public void set(DotsView object, Float value) {
                    object.setCurrentProgress(value);
                }
            };

    private static final int COLOR_1 = 0xFFFFC107;
    private static final int COLOR_2 = 0xFFFF9800;
    private static final int COLOR_3 = 0xFFFF5722;
    private static final int COLOR_4 = 0xFFF44336;

    private int centerX;
    private int centerY;
    private float maxOrbitRadius;
    private float smallDotRadius;
    private float maxDotRadius;

    /**
     * Four paints serve five dots. Dot i uses paint i % 4, so dots 0 and 4 always share a colour.
     */
    private final Paint[] dotPaints = new Paint[4];

    private float currentProgress = 0;
    private float orbitRadius = 0;
    private float dotRadius = 0;

    private float secondaryOrbitRadius = 0;
    private float secondaryDotRadius = 0;
    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();


    public DotsView(Context context) {
        super(context);
        initPaints();
    }

    public DotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public DotsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @TargetApi(21)
    public DotsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }

    private void initPaints() {
        for (int i = 0; i < dotPaints.length; i++) {
            dotPaints[i] = new Paint();
            dotPaints[i].setStyle(Paint.Style.FILL);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.centerX = w / 2;
        this.centerY = h / 2;
        this.maxDotRadius = 3f;
        // w / 5 is integer division, done before the float subtraction. For a width of 100 the
        // orbit is 20 − 6 = 14 px, and for a width of 104 it is also 14.
        this.maxOrbitRadius = w / 5 - maxDotRadius * 2;
        this.smallDotRadius = 0.35f * maxOrbitRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawDots(canvas);
    }

    /**
     * Dots sit 72° apart, starting at angle 0 to the right of centre. Screen y grows downward, so
     * successive dots run clockwise. Centre coordinates are truncated to whole pixels.
     */
    private void drawDots(Canvas canvas) {
        for (int i = 0; i < 5; i++) {

            int cX = (int) (centerX + orbitRadius * Math.cos(i * 72 * Math.PI / 180));
            int cY = (int) (centerY + orbitRadius * Math.sin(i * 72 * Math.PI / 180));

            canvas.drawCircle(cX, cY, dotRadius, dotPaints[i % dotPaints.length]);
        }
    }

    public void setCurrentProgress(float currentProgress) {
        this.currentProgress = currentProgress;

        // updateDotAlpha must run after updateDotColors. Paint.setColor also replaces the paint's
        // alpha, so the reverse order would lose the fade. postInvalidate allows the call from any
        // thread.
        updateDotPositions();
        updateDotColors();
        updateDotAlpha();

        postInvalidate();
    }

    public float getCurrentProgress() {
        return currentProgress;
    }

    /**
     * The orbit covers 0 to 0.8·max during the first 30% of progress, then only the last 0.2·max
     * over the remaining 70%. Dots keep full size until 0.7 and then shrink to radius 0 at
     * progress 1.
     */
    private void updateDotPositions() {
        if (currentProgress < 0.3f) {
            orbitRadius = (float) ValueUtils.mapRange(currentProgress, 0, 0.3f, 0, maxOrbitRadius * 0.8f);
        } else {
            orbitRadius = (float) ValueUtils.mapRange(currentProgress, 0.3f, 1f, 0.8f * maxOrbitRadius, maxOrbitRadius);
        }

        if (currentProgress < 0.7) {
            dotRadius = maxDotRadius;
        } else {
            dotRadius = (float) ValueUtils.mapRange(currentProgress, 0.7f, 1f, maxDotRadius, 0);
        }
    }

    /**
     * Each paint moves one step along the four-colour cycle per half. The first half ends on the
     * colour the second half starts from, so colours do not jump at 0.5. For example, paint 0 goes
     * from COLOR_1 to COLOR_2 and then from COLOR_2 to COLOR_3.
     */
    private void updateDotColors() {
        if (currentProgress < 0.5f) {
            float fraction = (float) ValueUtils.mapRange(currentProgress, 0f, 0.5f, 0, 1);
            dotPaints[0].setColor((int) argbEvaluator.evaluate(fraction, COLOR_1, COLOR_2));
            dotPaints[1].setColor((int) argbEvaluator.evaluate(fraction, COLOR_2, COLOR_3));
            dotPaints[2].setColor((int) argbEvaluator.evaluate(fraction, COLOR_3, COLOR_4));
            dotPaints[3].setColor((int) argbEvaluator.evaluate(fraction, COLOR_4, COLOR_1));
        } else {
            float fraction = (float) ValueUtils.mapRange(currentProgress, 0.5f, 1f, 0f, 1f);
            dotPaints[0].setColor((int) argbEvaluator.evaluate(fraction, COLOR_2, COLOR_3));
            dotPaints[1].setColor((int) argbEvaluator.evaluate(fraction, COLOR_3, COLOR_4));
            dotPaints[2].setColor((int) argbEvaluator.evaluate(fraction, COLOR_4, COLOR_1));
            dotPaints[3].setColor((int) argbEvaluator.evaluate(fraction, COLOR_1, COLOR_2));
        }
    }

    private void updateDotAlpha() {
        // Clamping pins progress below 0.6 to 0.6, so alpha stays at 255 until then. It falls to 0
        // at progress 1, and all four paints share the value.
        float fraction = (float) ValueUtils.clamp(currentProgress, 0.6f, 1f);
        int alpha = (int) ValueUtils.mapRange(fraction, 0.6f, 1f, 255, 0);
        dotPaints[0].setAlpha(alpha);
        dotPaints[1].setAlpha(alpha);
        dotPaints[2].setAlpha(alpha);
        dotPaints[3].setAlpha(alpha);
    }
}
