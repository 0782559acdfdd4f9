/*
 * Draws a pulsing ripple in a frame. init adds rippleCount circle views centred in the layout and
 * gives each a ScaleX and a ScaleY animator from 1 to scale, all gathered in one AnimatorSet
 * played together. Each circle's animators start i × animDelay later, so the rings expand one
 * after another. start() launches the set, guarded by the running flag. All circles draw with one
 * shared Paint, whose fill or stroke style comes from the style attribute.
 */
package com.netease.gacha.common.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import com.netease.gacha.R;

import java.util.ArrayList;

/**
 * 一个ripple动画效果的layout
 */
public class RippleLayout extends FrameLayout {
    private Paint paint;
    private int rippleColor;
    private float strokeWidth;
    private float radius;
    private int duration;
    private int rippleCount;
    private int animDelay;
    private float scale;
    private int style;

    private boolean running = false;
    private ArrayList<RippleCircleView> ripples = new ArrayList<RippleCircleView>();
    private LayoutParams layoutParams;
    private AnimatorSet animatorSet;
    private ArrayList<Animator> animators;

    public RippleLayout(Context context) {
        super(context);
    }

    public RippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RippleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // In the layout editor setup is skipped entirely, so no circles are added there.
        if (isInEditMode())
            return;

        if (null == attrs) {
            throw new IllegalArgumentException("Attributes should be provided to this view,");
        }

        // Values are read by position in the RippleBackground styleable array, so these indices
        // must follow the order of the attributes declared there; absent attributes fall back to
        // the resource or literal defaults given.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RippleBackground);
        rippleColor = a.getColor(0, getResources().getColor(R.color.gray_f4));
        strokeWidth = a.getDimension(2, getResources().getDimension(R.dimen.rippleStrokeWidth));
        radius = a.getDimension(3, getResources().getDimension(R.dimen.rippleRadius));
        duration = a.getInt(5, 2000);
        rippleCount = a.getInt(6, 2);
        scale = a.getFloat(7, 6.0f);
        style = a.getInt(8, 0);
        a.recycle();

        animDelay = 800;
        paint = new Paint();
        paint.setAntiAlias(true);
        // style 0: 实心填充，其他: 描边
        if(style == 0){
            strokeWidth = 0;
            paint.setStyle(Paint.Style.FILL);
        }else{
            paint.setStyle(Paint.Style.STROKE);
        }
        paint.setColor(rippleColor);
        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animators = new ArrayList<Animator>();
        for (int i = 0; i < rippleCount; i++) {
            // Each view is 2 × (radius + strokeWidth) pixels square, truncated to int; for
            // example, radius 20 and stroke 2 give 44 × 44.
            layoutParams = new LayoutParams((int) (2 * (radius + strokeWidth)), (int) (2 * (radius + strokeWidth)));
            paint.setColor(rippleColor);
            layoutParams.gravity = Gravity.CENTER;
            RippleCircleView rippleView = new RippleCircleView(getContext(), paint);
            addView(rippleView, layoutParams);
            ripples.add(rippleView);
            // ObjectAnimator finds setScaleX on the view from this property name, so scaling grows
            // the whole circle around its centre.
            ObjectAnimator obX = ObjectAnimator.ofFloat(rippleView, "ScaleX", 1f, scale);
            // With the defaults (2 ripples, delay 800 ms, duration 2000 ms), the second circle
            // starts at 800 ms and the whole set ends at 2800 ms.
            obX.setStartDelay(i * animDelay);
            obX.setDuration(duration);
            animators.add(obX);
            ObjectAnimator obY = ObjectAnimator.ofFloat(rippleView, "ScaleY", 1f, scale);
            obY.setStartDelay(i * animDelay);
            obY.setDuration(duration);
            animators.add(obY);
        }
        animatorSet.playTogether(animators);
    }

    /**
     * start the rippleBackground animation
     */
    public void start() {
        // The running flag is set after starting, so a second call while it is set does not
        // restart the animators.
        if (!isRunning()) {
            animatorSet.start();
            running = true;
        }
    }

    /**
     * @return whether the rippleBackground animation has been started
     */
    public boolean isRunning() {
        return running;
    }

    private OnRippleAnimationEndListener listener;
    /**
     * set the listener for the end of the ripple animation
     * @param listener
     */
    public void setmOnRippleAnimationEndListener(OnRippleAnimationEndListener listener) {
        this.listener = listener;
    }

    /**
     * Every instance holds the same Paint object passed in by init, so a colour or style change on
     * it shows on all circles.
     */
    private class RippleCircleView extends View {
        private Paint paint;

        public RippleCircleView(Context context, final Paint paint) {
            super(context);
            this.paint = paint;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Half the shorter side serves as the centre coordinate; the drawn radius is reduced
            // by strokeWidth so a stroked ring stays inside the view bounds.
            int radius = Math.min(getWidth(), getHeight()) / 2;
            canvas.drawCircle(radius, radius, radius - strokeWidth, paint);
        }
    }

    /**
     * 监听动画结束
     */
    public interface OnRippleAnimationEndListener {

    }
}
