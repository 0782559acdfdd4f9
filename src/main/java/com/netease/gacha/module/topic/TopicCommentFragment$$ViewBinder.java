/*
 * Connects a TopicCommentFragment to its layout: bind looks up the required list view by id and
 * stores it in mRvTopicComments, and unbind clears that field so the fragment stops holding the
 * view.
 */
package com.netease.gacha.module.topic;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.netease.gacha.R;

public class TopicCommentFragment$$ViewBinder<T extends TopicCommentFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mRvTopicComments = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.id_stickynavlayout_innerscrollview, "field 'mRvTopicComments'"), R.id.id_stickynavlayout_innerscrollview, "field 'mRvTopicComments'");
    }

    @Override
    public void unbind(T target) {
        target.mRvTopicComments = null;
    }
}
