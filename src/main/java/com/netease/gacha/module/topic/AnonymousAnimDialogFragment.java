/*
 * Plays the anonymous entry animation in a dialog: the first ripple layout enlarges for 200 ms and
 * shrinks for 200 ms, and 100 ms later both ripple layouts start rippling. The back key is
 * swallowed, but a tap outside still dismisses the dialog. The handler that schedules the delayed
 * ripple start is cleared when the view is destroyed.
 */
package com.netease.gacha.module.topic;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.netease.gacha.R;
import com.netease.gacha.common.view.RippleLayout;

public class AnonymousAnimDialogFragment extends DialogFragment {

    private RippleLayout contentLayout;
    private RippleLayout contentLayoutSecond;
    private ImageView centerImage;
    private Handler handler = new Handler();

    /**
     * Takes no arguments, so every instance is configured the same way.
     */
    public static AnonymousAnimDialogFragment newInstance() {
        return new AnonymousAnimDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate so it is in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.activity_anonymous);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_anonymous_animation, container, false);
        contentLayout = (RippleLayout) view.findViewById(R.id.rp_content);
        contentLayoutSecond = (RippleLayout) view.findViewById(R.id.rp_content_second);
        centerImage = (ImageView) view.findViewById(R.id.iv_center);

        // Returning true for the back key consumes it, so back never closes the dialog; all other
        // keys pass through.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        final Animation inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_anonymity_enter);
        inAnimation.setDuration(200);
        final Animation outShrinkAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_anonymity_out_shrink);
        outShrinkAnimation.setDuration(200);

        contentLayout.setAnimation(inAnimation);

        inAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.cancel();
                // The enter animation is cancelled and contentLayout gets the shrink step next.
                contentLayout.setAnimation(outShrinkAnimation);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        outShrinkAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The ripples start 100 ms after the shrink ends. The post goes through the
                // fragment's handler so that releaseHandler can drop it if the view is destroyed
                // first.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        contentLayout.start();
                        contentLayoutSecond.start();
                    }
                }, 100L);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart, once the dialog exists, so an outside tap cancels it even though the
        // back key is blocked.
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the delayed ripple start so it does not run against a destroyed view.
        releaseHandler();
    }

    public void releaseHandler() {
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
