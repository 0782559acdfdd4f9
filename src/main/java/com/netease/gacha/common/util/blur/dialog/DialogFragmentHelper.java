/*
 * Adds a blurred, dimmed copy of the activity screen behind a DialogFragment and fades it in and
 * out. The constructor needs the dialog to be attached to an activity. addOverlay must run once
 * the dialog exists; it inserts a container holding a blur image and a mask into the activity's
 * decor view, with both layers at alpha zero. showOverlay fades both layers in, and hideOverlay
 * fades them out and then removes the container, so both depend on addOverlay having built the
 * views first.
 */
package com.netease.gacha.common.util.blur.dialog;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.blur.core.BitmapBlurProcessor;

/**
 * 主要功能类，完成DialogFragment背景模糊和转场动画
 */
public class DialogFragmentHelper {

    private final DialogFragment dialog;

    private ViewGroup rootView, container;
    private View maskView;
    private ImageView blurImage;


    private int animDuration;
    private int animStyle;
    private int maskColor;

    public DialogFragmentHelper(@NonNull DialogFragment overlayDialog) {
        dialog = overlayDialog;

        Resources res = dialog.getActivity().getResources();
        animDuration = res.getInteger(android.R.integer.config_mediumAnimTime);
        animStyle = R.style.DialogAlphaAnimation;
        // This is a color resource id, and it is turned into a color only when the mask is
        // created.
        maskColor = R.color.transparent_black_70;
    }

    /**
     * DialogFragment applies the style when it builds its dialog, so this must be called before
     * that happens.
     */
    public void setDialogStyle(int style) {
        dialog.setStyle(DialogFragment.STYLE_NORMAL, style);
    }

    /**
     * 背景模糊、转场动画、半透明遮罩层
     */
    public void addOverlay() {
        dialog.getDialog().getWindow().setWindowAnimations(animStyle);

        rootView = (ViewGroup) dialog.getActivity().getWindow().getDecorView();
        final Rect visibleFrame = new Rect();
        rootView.getWindowVisibleDisplayFrame(visibleFrame);
        container = new FrameLayout(dialog.getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The margins keep the overlay inside the visible frame: with a 1920 px decor view and a
        // frame from 72 to 1800, the top margin is 72 and the bottom margin is 120.
        params.topMargin = visibleFrame.top;
        params.bottomMargin = rootView.getHeight() - visibleFrame.bottom;
        container.setLayoutParams(params);
        maskView = new View(dialog.getActivity());
        maskView.setBackgroundColor(dialog.getResources().getColor(maskColor));
        AnimUtils.setViewAlpha(maskView, 0);
        blurImage = new ImageView(dialog.getActivity());
        AnimUtils.setViewAlpha(blurImage, 0);
        // The mask is added after the image, so it draws on top of the blur.
        container.addView(blurImage);
        container.addView(maskView);
        rootView.addView(container);

        // capture and blur the visible region once the overlay has been laid out
        rootView.post(new Runnable() {
            @Override
            public void run() {
                // capture the visible region below the status bar, downsampled by 7
                Bitmap toBlur = AnimUtils.captureViewRegion(rootView, rootView.getWidth(), visibleFrame.bottom, 0, visibleFrame.top, 7);

                // For a 1080 px wide frame with top 72 and bottom 1800, the sampled bitmap is 154
                // by 246 pixels, so the radius-6 blur works on about a fiftieth of the screen's
                // pixels.
                Logger.logDebug("blur","start blur time stamp:"+System.currentTimeMillis());
                Bitmap bluredImage = new BitmapBlurProcessor(toBlur).blur(6);
                Logger.logDebug("blur","end blur time stamp:"+System.currentTimeMillis());
                blurImage.setImageBitmap(bluredImage);

                // Recycling here is only valid while the blurred bitmap shown in the image is a
                // separate object from the capture.
                toBlur.recycle();
            }
        });
    }

    public void showOverlay() {
        fadeIn();
    }

    public void hideOverlay() {
        fadeOut();
    }

    private void fadeIn() {
        AnimUtils.animateAlpha(maskView, 0, 1, animDuration, null);
        AnimUtils.animateAlpha(blurImage, 0, 1, animDuration, null);
    }

    private void fadeOut() {
        AnimUtils.animateAlpha(maskView, 1, 0, animDuration, null);
        AnimUtils.animateAlpha(blurImage, 1, 0, animDuration, new Runnable() {
            @Override
            public void run() {
                // This runs when the image's fade ends; the mask fades over the same duration, so
                // both layers are transparent by then.
                rootView.removeView(container);
            }
        });
    }
}
