/*
 * knobPosition, a fraction from 0 (off) to 1 (on), is the one value drawing depends on. setOn sets
 * it at once, or animates it through a ValueAnimator that redraws on every frame. onDraw derives
 * both the track colour and the knob centre from it. The click listener set in the constructor is
 * the only path that reports a change.
 */
package com.netease.gacha.common.view.shswitchview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.netease.gacha.R;

/**
 * An on/off switch drawn as a rounded track with a round knob. A tap flips it (when enabled) and
 * tells the OnSwitchStateChangeListener; setOn changes it without telling.
 */
public class ShSwitchView extends View {

    public interface OnSwitchStateChangeListener {
        void onSwitchStateChange(boolean isOn);
    }

    /**
     * The logical state. It changes immediately in setOn, while knobPosition may still be moving
     * toward it.
     */
    private boolean on;
    /**
     * Read by onDraw for the track colour and knob place; written by setOn and by the animator's
     * updates.
     */
    private float knobPosition;
    private OnSwitchStateChangeListener listener;
    /**
     * Kept so that a new setOn can cancel an animation still running.
     */
    private ValueAnimator animator;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int onColor;
    private final int offColor = Color.parseColor("#E5E5E5");

    public ShSwitchView(Context context) {
        this(context, null);
    }

    public ShSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShSwitchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The colour is read once, so a theme change needs a new view.
        onColor = getResources().getColor(R.color.green_normal);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnabled()) {
                    // The state is flipped before the listener runs, so the listener receives the
                    // new value.
                    setOn(!on, true);
                    if (listener != null) {
                        listener.onSwitchStateChange(on);
                    }
                }
            }
        });
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        this.listener = listener;
    }

    public boolean isOn() {
        return on;
    }

    /**
     * The listener is not called here; only a tap reports.
     */
    public void setOn(boolean on) {
        setOn(on, false);
    }

    public void setOn(boolean on, boolean animated) {
        this.on = on;
        float target = on ? 1f : 0f;
        // Cancelling first stops an older animation from overwriting knobPosition after this call.
        if (animator != null) {
            animator.cancel();
        }
        if (animated) {
            // The animation starts from wherever the knob is now. A tap during an animation
            // reverses it smoothly: for example, from 0.4 back to 0 over 200 ms.
            animator = ValueAnimator.ofFloat(knobPosition, target);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    knobPosition = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            knobPosition = target;
            invalidate();
        }
    }

    /**
     * Converts dp to pixels and truncates to int. For example, 2 dp at density 1.5 gives 3.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred size is 51 × 31 dp plus padding; resolveSize still obeys an exact or
        // at-most size from the parent.
        setMeasuredDimension(resolveSize(dp(51) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(dp(31) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = height / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(blend(offColor, onColor, knobPosition));
        if (!isEnabled()) {
            // Only the track is dimmed. setColor also sets alpha, so the white knob drawn next is
            // opaque even when disabled.
            paint.setAlpha(128);
        }
        rect.set(left, top, left + width, top + height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        float inset = dp(2);
        float knobRadius = radius - inset;
        // The knob centre runs from left + radius when off to left + width − radius when on.
        // Example: width 153 and height 93 give radius 46.5 and a travel of 60, so at 0.5 the
        // centre is left + 76.5.
        float cx = left + radius + (width - 2 * radius) * knobPosition;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, knobRadius, paint);
    }

    private static int blend(int from, int to, float fraction) {
        // Each channel moves linearly from `from` to `to` and is truncated. Example: a channel
        // going from 200 to 100 at fraction 0.25 gives 175. Fraction 0 returns `from`, and 1
        // returns `to`.
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * fraction);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction);
        return Color.argb(a, r, g, b);
    }
}
