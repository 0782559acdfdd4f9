/*
 * Connects HeadPicActivity's three view fields to the views in its layout: bind looks each one up
 * by id and casts it to the field's type, and unbind clears the same three fields. HeadPicActivity
 * reaches it through ButterKnife.bind in onCreate and ButterKnife.unbind in onDestroy.
 */
package com.netease.gacha.module.userpage.activity;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;

import com.netease.gacha.module.image.view.PhotoView;

public class HeadPicActivity$$ViewBinder<T extends HeadPicActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails, reporting the quoted field description, when the id is absent,
        // rather than leaving the field null.
        view = finder.findRequiredView(source, R.id.img_gif_fullscreen, "field 'mGifFullscreen'");
        target.mGifFullscreen = (SimpleDraweeView) finder.castView(view, R.id.img_gif_fullscreen, "field 'mGifFullscreen'");
        view = finder.findRequiredView(source, R.id.img_fullscreen, "field 'mFullscreen'");
        target.mFullscreen = (PhotoView) finder.castView(view, R.id.img_fullscreen, "field 'mFullscreen'");
        view = finder.findRequiredView(source, R.id.progress_fullscreen, "field 'mProgress'");
        target.mProgress = (ProgressBar) finder.castView(view, R.id.progress_fullscreen, "field 'mProgress'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the activity's references to the views once it is destroyed.
        target.mGifFullscreen = null;
        target.mFullscreen = null;
        target.mProgress = null;
    }
}
