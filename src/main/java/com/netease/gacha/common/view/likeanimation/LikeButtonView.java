/*
 * A toggle button that swaps between a checked and an unchecked icon. It gives touch feedback and
 * plays a short scale pop when it becomes checked. onTouchEvent shrinks the icon on press, tracks
 * whether the finger stays inside, and calls performClick on release. That reaches onClick, which
 * flips checked, swaps the icon and, only when now checked, plays the pop and then notifies
 * OnAnimEndListener. setChecked changes state and icon with no animation or callback. Which icon
 * pair is used depends on a styled attribute read before the view is inflated.
 */
package com.netease.gacha.common.view.likeanimation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.netease.gacha.R;

public class LikeButtonView extends FrameLayout implements View.OnClickListener {
    private DotsView dotsView;
    private ImageView starImage;

    private AnimatorSet likeAnimatorSet;

    private static final DecelerateInterpolator decelerateInterpolator =
            new DecelerateInterpolator();
    private static final AccelerateDecelerateInterpolator accelerateDecelerateInterpolator =
            new AccelerateDecelerateInterpolator();
    private static final OvershootInterpolator overshootInterpolator =
            new OvershootInterpolator(4);
    /**
     * Writing this field directly leaves the icon unchanged. setChecked keeps field and icon in
     * step.
     */
    public boolean checked;
    private OnAnimEndListener animEndListener;
    ObjectAnimator scaleYAnimator;

    private boolean alternateIcon;

    ObjectAnimator scaleXAnimator;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        if (alternateIcon) {
            starImage.setImageResource(this.checked
                    ? R.drawable.ic_discovery_recommand_like_checked
                    : R.drawable.ic_discovery_recommand_like);
        } else {
            starImage.setImageResource(this.checked
                    ? R.drawable.icon_info_flow_favoured
                    : R.drawable.icon_info_flow_favour);
        }
    }

    public OnAnimEndListener getAnimEndListener() {
        return animEndListener;
    }

    public ImageView getIvStar() {
        return starImage;
    }

    public void setAnimEndListener(OnAnimEndListener animEndListener) {
        this.animEndListener = animEndListener;
    }

    public LikeButtonView(Context context) {
        super(context);
        initView();
    }

    public LikeButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LikeButtonView);
        // Reads index 0 of the LikeButtonView styleable. Only constructors given attributes read
        // it, so the one-argument constructor always uses the default icon pair.
        alternateIcon = array.getBoolean(0, false);
        initView();
    }

    public LikeButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LikeButtonView);
        alternateIcon = array.getBoolean(0, false);
        initView();
    }

    @TargetApi(21)
    public LikeButtonView(Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LikeButtonView);
        alternateIcon = array.getBoolean(0, false);
        initView();
    }

    /**
     * Inflates the layout into this frame, which must contain ivStar and vDotsView. alternateIcon
     * has to be set before this runs. Without the alternate icon, the initial image comes from the
     * layout itself.
     */
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_like_button, this, true);
        dotsView = (DotsView) view.findViewById(R.id.vDotsView);
        starImage = (ImageView) view.findViewById(R.id.ivStar);
        if (alternateIcon) {
            starImage.setImageResource(R.drawable.ic_discovery_recommand_like);
        }
        scaleYAnimator  =
                ObjectAnimator.ofFloat(starImage, ImageView.SCALE_Y, 1f, 1.2f);
        scaleXAnimator  =
                ObjectAnimator.ofFloat(starImage, ImageView.SCALE_X, 1f, 1.2f);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Unchecking only swaps the icon. The scale pop and the end callback happen only on the
        // transition to checked.
        checked = !checked;
        if (alternateIcon) {
            starImage.setImageResource(checked
                    ? R.drawable.ic_discovery_recommand_like_checked
                    : R.drawable.ic_discovery_recommand_like);
        } else {
            starImage.setImageResource(checked
                    ? R.drawable.icon_info_flow_favoured
                    : R.drawable.icon_info_flow_favour);
        }
        if (checked) {
            // Stops the press-shrink ViewPropertyAnimator so it does not fight the pop over the
            // same scale properties.
            starImage.animate().cancel();
            // A new set is built on each click around the two shared scale animators.
            // OvershootInterpolator(4) pushes the scale past 1.2 before it settles over 150 ms.
            likeAnimatorSet = new AnimatorSet();
            scaleYAnimator.setDuration(150);
            scaleYAnimator.setInterpolator(overshootInterpolator);
            scaleXAnimator.setDuration(150);
            scaleXAnimator.setInterpolator(overshootInterpolator);
            likeAnimatorSet.playTogether(scaleYAnimator, scaleXAnimator);

            likeAnimatorSet.addListener(new AnimatorListenerAdapter() {

                // Scale is reset to 1 whether the pop ends or is cancelled. A cancelled Animator
                // also calls onAnimationEnd after onAnimationCancel, so animEndListener fires in
                // both cases.
                @Override
                public void onAnimationCancel(Animator animation) {
                    starImage.setScaleX(1);
                    starImage.setScaleY(1);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    starImage.setScaleX(1);
                    starImage.setScaleY(1);
                    if (animEndListener != null) {
                        animEndListener.onAnimEnd();
                    }
                }
            });
            likeAnimatorSet.start();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Pressing shrinks the icon to 0.8 over 150 ms. UP and CANCEL animate it back to
                // 1.
                starImage.animate().scaleX(0.8f).scaleY(0.8f).setDuration(150).setInterpolator(
                        decelerateInterpolator);
                setPressed(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                // Strict comparisons treat the edges as outside, so a finger drifting out
                // unpresses the button and a release there does not click.
                boolean isInside = (x > 0 && x < getWidth() && y > 0 && y < getHeight());
                if (isPressed() != isInside) {
                    setPressed(isInside);
                }
                break;
            case MotionEvent.ACTION_UP:
                starImage.animate()
                        .scaleX(1)
                        .scaleY(1)
                        .setInterpolator(decelerateInterpolator);
                // A click happens only if the finger is still inside on release. performClick
                // reaches onClick through the listener set in initView.
                if (isPressed()) {
                    performClick();
                    setPressed(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                starImage.animate()
                        .scaleX(1)
                        .scaleY(1)
                        .setInterpolator(decelerateInterpolator);
                setPressed(false);
                break;
        }

        // Always consuming the event keeps the DOWN, MOVE and UP sequence coming to this view.
        return true;
    }

    /**
     * Called when the scale pop finishes after the button becomes checked.
     */
    public interface OnAnimEndListener {
        void onAnimEnd();

    }
}
