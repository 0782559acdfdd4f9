/*
 * Binding helper for TopicTagResultActivity: bind finds the tag-result RecyclerView and the swipe
 * layout by id inside source, casts each, and stores it in the matching target field. unbind
 * clears both fields.
 */
package com.netease.gacha.module.topic;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.netease.gacha.R;
import com.netease.gacha.common.widget.AutoSwipeRefreshLayout;

public class TopicTagResultActivity$$ViewBinder<T extends TopicTagResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_tag_result, "field 'mRvTagResult'");
    target.mRvTagResult = finder.castView(view, R.id.rv_tag_result, "field 'mRvTagResult'");
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeLayout'");
    target.mSwipeLayout = finder.castView(view, R.id.swipe_layout, "field 'mSwipeLayout'");
  }

  @Override public void unbind(T target) {
    target.mRvTagResult = null;
    target.mSwipeLayout = null;
  }
}
