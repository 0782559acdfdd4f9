/*
 * Connects the fragment's view fields to the views with matching ids in a bound source, and
 * releases them again. bind looks up each of the twelve ids with findRequiredView and casts the
 * result to the field's declared type. unbind sets the same twelve fields back to null, so the
 * fragment stops holding those views after its view is torn down.
 */
package com.netease.gacha.module.userpage.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.gacha.R;

public class GDanDetailBaseFragment$$ViewBinder<T extends GDanDetailBaseFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair finds one view by id and casts it to the field's type; the quoted text names the
    // field in the exception ButterKnife throws when the view is missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.g_dan_name, "field 'mGdanName'");
    target.mGdanName = finder.castView(view, R.id.g_dan_name, "field 'mGdanName'");
    view = finder.findRequiredView(source, R.id.img_gandan_des, "field 'mGdanDes'");
    target.mGdanDes = finder.castView(view, R.id.img_gandan_des, "field 'mGdanDes'");
    view = finder.findRequiredView(source, R.id.g_dan_btn_follow, "field 'mGdanBtnFollow'");
    target.mGdanBtnFollow = finder.castView(view, R.id.g_dan_btn_follow, "field 'mGdanBtnFollow'");
    view = finder.findRequiredView(source, R.id.rl_head, "field 'mRlHead'");
    target.mRlHead = finder.castView(view, R.id.rl_head, "field 'mRlHead'");
    view = finder.findRequiredView(source, R.id.ll_user, "field 'llUser'");
    target.llUser = finder.castView(view, R.id.ll_user, "field 'llUser'");
    view = finder.findRequiredView(source, R.id.img_gandan_head, "field 'mImgGdanHead'");
    target.mImgGdanHead = finder.castView(view, R.id.img_gandan_head, "field 'mImgGdanHead'");
    view = finder.findRequiredView(source, R.id.img_gandan_own_name, "field 'mGdanOwnName'");
    target.mGdanOwnName = finder.castView(view, R.id.img_gandan_own_name, "field 'mGdanOwnName'");
    view = finder.findRequiredView(source, R.id.tv_gandan_postnum, "field 'mGdanPostNum'");
    target.mGdanPostNum = finder.castView(view, R.id.tv_gandan_postnum, "field 'mGdanPostNum'");
    view = finder.findRequiredView(source, R.id.tv_gdan_viewnum, "field 'mGdanViewNum'");
    target.mGdanViewNum = finder.castView(view, R.id.tv_gdan_viewnum, "field 'mGdanViewNum'");
    view = finder.findRequiredView(source, R.id.iv_transition, "field 'mGdanTransition'");
    target.mGdanTransition = finder.castView(view, R.id.iv_transition, "field 'mGdanTransition'");
    view = finder.findRequiredView(source, R.id.g_dan_follow_lay, "field 'mGdanFollowLay'");
    target.mGdanFollowLay = finder.castView(view, R.id.g_dan_follow_lay, "field 'mGdanFollowLay'");
    view = finder.findRequiredView(source, R.id.iv_like_anim, "field 'likeAnim'");
    target.likeAnim = finder.castView(view, R.id.iv_like_anim, "field 'likeAnim'");
  }

  @Override
  public void unbind(T target) {
    // This list must mirror bind field for field, so a new bound view needs a line in both methods
    // or it stays referenced after unbind.
    target.mGdanName = null;
    target.mGdanDes = null;
    target.mGdanBtnFollow = null;
    target.mRlHead = null;
    target.llUser = null;
    target.mImgGdanHead = null;
    target.mGdanOwnName = null;
    target.mGdanPostNum = null;
    target.mGdanViewNum = null;
    target.mGdanTransition = null;
    target.mGdanFollowLay = null;
    target.likeAnim = null;
  }
}
