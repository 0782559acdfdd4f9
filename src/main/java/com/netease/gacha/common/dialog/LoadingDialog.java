/*
 * Shows a loading dialog that stays open on outside touches and plays a frame animation. onCreate
 * first inflates the layout and finds the image view, then starts the animation on that view's
 * background.
 */
package com.netease.gacha.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.netease.gacha.R;

/**
 *  对话框
 */
public class LoadingDialog extends Dialog{
    private ImageView imageView;
    private AnimationDrawable animation;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because startAnimation reads imageView, which initView assigns.
        this.initView();
        this.startAnimation();
    }

    private void startAnimation(){
        // The cast requires the layout to give this view an AnimationDrawable background. Start is
        // posted to the view's queue because AnimationDrawable.start can have no effect before the
        // view is attached to a window.
        animation = (AnimationDrawable)imageView.getBackground();
        imageView.post(new Runnable(){
            public void run(){
                animation.start();
            }
        });
    }
    private void initView() {
        setContentView(R.layout.dialog_loadingcenter);
        imageView = (ImageView) this.findViewById(R.id.iv_loading_center);
    }

}
