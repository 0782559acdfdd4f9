/*
 * Puts the like button found by id into the activity's mLikeImg field when bind runs, and fails if
 * the layout lacks that view. unbind clears the field again so the activity no longer holds the
 * view.
 */
package com.netease.gacha.module.userpage.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.netease.gacha.R;

public class PhotoDetailActivity$$ViewBinder<T extends com.netease.gacha.module.userpage.activity.PhotoDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.mLikeImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_photo_footer_like, "field 'mLikeImg'"), R.id.img_photo_footer_like, "field 'mLikeImg'");
  }

  @Override public void unbind(T target) {
    target.mLikeImg = null;
  }
}
