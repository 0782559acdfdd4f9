/*
 * Looks up the three views TagResultFragment uses in an inflated layout by id, casts each to its
 * field's type and stores it on the fragment; unbind clears the same three fields.
 * ButterKnife.bind(this, view) in the fragment runs bind and ButterKnife.unbind runs unbind, so
 * the fields are non-null only between those two calls.
 */
package com.netease.gacha.module.tag.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.gacha.R;

public class TagResultFragment$$ViewBinder<T extends TagResultFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_tag_search_update_txt, "field 'mTipUpdate'");
        target.mTipUpdate = finder.castView(view, R.id.tv_tag_search_update_txt, "field 'mTipUpdate'");
        view = finder.findRequiredView(source, R.id.hot_image_update, "field 'mUpdateView'");
        target.mUpdateView = finder.castView(view, R.id.hot_image_update, "field 'mUpdateView'");
        view = finder.findRequiredView(source, R.id.id_stickynavlayout_innerscrollview, "field 'rvTagResult'");
        target.rvTagResult = finder.castView(view, R.id.id_stickynavlayout_innerscrollview, "field 'rvTagResult'");
    }

    @Override
    public void unbind(T target) {
        target.mTipUpdate = null;
        target.mUpdateView = null;
        target.rvTagResult = null;
    }
}
