/*
 * Looks up each view that FriendsListActivity's bound fields need in the given source through the
 * ButterKnife finder, stores it on the target, and clears the same fields again in unbind. Every
 * lookup uses findRequiredView, so bind stops with an error naming the quoted field as soon as one
 * id is missing from the layout. Fields declared as plain View take the found view directly. The
 * others pass through castView, which receives the same id and field description for its own error
 * message. unbind nulls all fourteen fields in the same order, so the target stops holding the
 * views.
 */
package com.netease.gacha.module.publish.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.gacha.R;

public class FriendsListActivity$$ViewBinder<T extends com.netease.gacha.module.publish.activity.FriendsListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the finder searches; FriendsListActivity passes itself through
   * ButterKnife.bind. The single local view is reused for each lookup before its result is
   * assigned to the matching field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_publish_at_friends_list, "field 'mRvFriendsList'");
    target.mRvFriendsList = finder.castView(view, R.id.rv_publish_at_friends_list, "field 'mRvFriendsList'");
    view = finder.findRequiredView(source, R.id.rv_search_list, "field 'mRvSearchList'");
    target.mRvSearchList = finder.castView(view, R.id.rv_search_list, "field 'mRvSearchList'");
    view = finder.findRequiredView(source, R.id.v_search_bar, "field 'mVPublishFriendSBar'");
    // mVPublishFriendSBar, mVSearchBlank, mVcover and mVdivide are declared as View, so no cast
    // step is needed for them.
    target.mVPublishFriendSBar = view;
    view = finder.findRequiredView(source, R.id.et_friends_search_tip, "field 'mEtClearTip'");
    target.mEtClearTip = finder.castView(view, R.id.et_friends_search_tip, "field 'mEtClearTip'");
    view = finder.findRequiredView(source, R.id.tv_letter_center, "field 'mTvLetterCenter'");
    target.mTvLetterCenter = finder.castView(view, R.id.tv_letter_center, "field 'mTvLetterCenter'");
    view = finder.findRequiredView(source, R.id.sb_friends_bar, "field 'mSbFriendsListBar'");
    target.mSbFriendsListBar = finder.castView(view, R.id.sb_friends_bar, "field 'mSbFriendsListBar'");
    view = finder.findRequiredView(source, R.id.ll_search_tips, "field 'mLlSearchTips'");
    target.mLlSearchTips = finder.castView(view, R.id.ll_search_tips, "field 'mLlSearchTips'");
    view = finder.findRequiredView(source, R.id.tv_search_word_tips, "field 'mTvSearchWordTips'");
    target.mTvSearchWordTips = finder.castView(view, R.id.tv_search_word_tips, "field 'mTvSearchWordTips'");
    view = finder.findRequiredView(source, R.id.v_search_blank, "field 'mVSearchBlank'");
    target.mVSearchBlank = view;
    view = finder.findRequiredView(source, R.id.search_blank_tips, "field 'mTvSearchBlankTips'");
    target.mTvSearchBlankTips = finder.castView(view, R.id.search_blank_tips, "field 'mTvSearchBlankTips'");
    view = finder.findRequiredView(source, R.id.v_cover, "field 'mVcover'");
    target.mVcover = view;
    view = finder.findRequiredView(source, R.id.v_divide, "field 'mVdivide'");
    target.mVdivide = view;
    view = finder.findRequiredView(source, R.id.ll_common_net_error, "field 'mLlCommonNetError'");
    target.mLlCommonNetError = finder.castView(view, R.id.ll_common_net_error, "field 'mLlCommonNetError'");
    view = finder.findRequiredView(source, R.id.btn_request_error, "field 'mBtnRequestError'");
    target.mBtnRequestError = finder.castView(view, R.id.btn_request_error, "field 'mBtnRequestError'");
  }

  @Override public void unbind(T target) {
    target.mRvFriendsList = null;
    target.mRvSearchList = null;
    target.mVPublishFriendSBar = null;
    target.mEtClearTip = null;
    target.mTvLetterCenter = null;
    target.mSbFriendsListBar = null;
    target.mLlSearchTips = null;
    target.mTvSearchWordTips = null;
    target.mVSearchBlank = null;
    target.mTvSearchBlankTips = null;
    target.mVcover = null;
    target.mVdivide = null;
    target.mLlCommonNetError = null;
    target.mBtnRequestError = null;
  }
}
