/*
 * Connects the five action TextViews of the photo dialog to its layout. bind looks up each id in
 * the given source and stores the cast view in the matching field, and unbind sets those fields
 * back to null. PhotoDetailMoreDialogFrag triggers these two calls through ButterKnife.bind in
 * onCreateView and ButterKnife.unbind in onDestroyView.
 */
package com.netease.gacha.module.global.dialog.moredialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.gacha.R;

public class PhotoDetailMoreDialogFrag$$ViewBinder<T extends PhotoDetailMoreDialogFrag> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, when the id is absent, so every one of
    // these ids must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.save_pic, "field 'mSavePic'");
    target.mSavePic = finder.castView(view, R.id.save_pic, "field 'mSavePic'");
    view = finder.findRequiredView(source, R.id.no_save_pic, "field 'mNoSavePic'");
    target.mNoSavePic = finder.castView(view, R.id.no_save_pic, "field 'mNoSavePic'");
    view = finder.findRequiredView(source, R.id.post_detail_see, "field 'mPostDetailSee'");
    target.mPostDetailSee = finder.castView(view, R.id.post_detail_see, "field 'mPostDetailSee'");
    view = finder.findRequiredView(source, R.id.post_report, "field 'mPostReport'");
    target.mPostReport = finder.castView(view, R.id.post_report, "field 'mPostReport'");
    view = finder.findRequiredView(source, R.id.photo_delet, "field 'mPhotoDelet'");
    target.mPhotoDelet = finder.castView(view, R.id.photo_delet, "field 'mPhotoDelet'");
  }

  @Override public void unbind(T target) {
    target.mSavePic = null;
    target.mNoSavePic = null;
    target.mPostDetailSee = null;
    target.mPostReport = null;
    target.mPhotoDelet = null;
  }
}
