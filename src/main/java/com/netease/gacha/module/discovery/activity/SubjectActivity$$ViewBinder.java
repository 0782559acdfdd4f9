/*
 * Connects the fields of SubjectActivity to views in its inflated layout. bind looks up each id
 * through the Finder, casts the view to the field's type and assigns it. unbind sets all seven
 * fields back to null.
 */
package com.netease.gacha.module.discovery.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.netease.gacha.R;

public class SubjectActivity$$ViewBinder<T extends SubjectActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the field in its message, when the id is absent, so a layout
    // missing any of these ids cannot be bound.
    view = finder.findRequiredView(source, R.id.type_name, "field 'mTypeName'");
    target.mTypeName = finder.castView(view, R.id.type_name, "field 'mTypeName'");
    view = finder.findRequiredView(source, R.id.type_close, "field 'mTypeClose'");
    target.mTypeClose = finder.castView(view, R.id.type_close, "field 'mTypeClose'");
    view = finder.findRequiredView(source, R.id.sub_type, "field 'mSubType'");
    target.mSubType = finder.castView(view, R.id.sub_type, "field 'mSubType'");
    view = finder.findRequiredView(source, R.id.subject_view, "field 'mSubjectView'");
    target.mSubjectView = finder.castView(view, R.id.subject_view, "field 'mSubjectView'");
    view = finder.findRequiredView(source, R.id.srl_content, "field 'mSrlContent'");
    target.mSrlContent = finder.castView(view, R.id.srl_content, "field 'mSrlContent'");
    view = finder.findRequiredView(source, R.id.iv_scroll_to_top, "field 'mIvScrollToTop'");
    target.mIvScrollToTop = finder.castView(view, R.id.iv_scroll_to_top, "field 'mIvScrollToTop'");
    // mBottomFoot is declared as a plain View, so it is assigned without the cast step.
    view = finder.findRequiredView(source, R.id.bottom_foot, "field 'mBottomFoot'");
    target.mBottomFoot = view;
  }

  @Override public void unbind(T target) {
    target.mTypeName = null;
    target.mTypeClose = null;
    target.mSubType = null;
    target.mSubjectView = null;
    target.mSrlContent = null;
    target.mIvScrollToTop = null;
    target.mBottomFoot = null;
  }
}
