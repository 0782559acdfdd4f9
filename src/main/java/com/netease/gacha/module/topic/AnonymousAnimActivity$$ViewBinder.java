/*
 * Binds three views of AnonymousAnimActivity from the layout into its fields by resource id, and
 * clears them again on unbind. findRequiredView fails with an exception naming the field if an id
 * is missing, so each id must exist in the bound layout.
 */
package com.netease.gacha.module.topic;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.netease.gacha.R;
import com.netease.gacha.common.view.RippleLayout;

public class AnonymousAnimActivity$$ViewBinder<T extends AnonymousAnimActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rp_content, "field 'mRpContent'");
    target.mRpContent = finder.castView(view, R.id.rp_content, "field 'mRpContent'");
    view = finder.findRequiredView(source, R.id.rp_content_second, "field 'mRpContentSecond'");
    target.mRpContentSecond = finder.castView(view, R.id.rp_content_second, "field 'mRpContentSecond'");
    view = finder.findRequiredView(source, R.id.iv_center, "field 'mIvCenterImage'");
    target.mIvCenterImage = finder.castView(view, R.id.iv_center, "field 'mIvCenterImage'");
  }

  /**
   * Nulls the fields so the activity no longer holds on to its views.
   */
  @Override public void unbind(T target) {
    target.mRpContent = null;
    target.mRpContentSecond = null;
    target.mIvCenterImage = null;
  }
}
