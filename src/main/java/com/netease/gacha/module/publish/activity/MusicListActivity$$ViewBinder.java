/*
 * Finds the five views that MusicListActivity's bound fields need in source through the
 * ButterKnife finder and assigns them to the target. unbind, which the activity calls from
 * onDestroy, nulls them again. mBottomFoot is declared as View and is stored directly, while the
 * rest go through castView. Each lookup is required, so bind fails with the quoted field name if
 * the layout lacks one of these ids.
 */
package com.netease.gacha.module.publish.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.gacha.R;

public class MusicListActivity$$ViewBinder<T extends com.netease.gacha.module.publish.activity.MusicListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_music_list, "field 'mRvMusicList'");
    target.mRvMusicList = finder.castView(view, R.id.rv_music_list, "field 'mRvMusicList'");
    view = finder.findRequiredView(source, R.id.bottom_foot, "field 'mBottomFoot'");
    target.mBottomFoot = view;
    view = finder.findRequiredView(source, R.id.ll_search_blank, "field 'mLlMusicBlank'");
    target.mLlMusicBlank = finder.castView(view, R.id.ll_search_blank, "field 'mLlMusicBlank'");
    view = finder.findRequiredView(source, R.id.search_blank_tips, "field 'mTvBlankTips'");
    target.mTvBlankTips = finder.castView(view, R.id.search_blank_tips, "field 'mTvBlankTips'");
    view = finder.findRequiredView(source, R.id.iv_search_music_list_tip, "field 'mIvMusicListTip'");
    target.mIvMusicListTip = finder.castView(view, R.id.iv_search_music_list_tip, "field 'mIvMusicListTip'");
  }

  @Override public void unbind(T target) {
    target.mRvMusicList = null;
    target.mBottomFoot = null;
    target.mLlMusicBlank = null;
    target.mTvBlankTips = null;
    target.mIvMusicListTip = null;
  }
}
