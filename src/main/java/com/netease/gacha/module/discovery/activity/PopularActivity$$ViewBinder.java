/*
 * Binds the four views PopularActivity marks with Bind to its fields by id, and clears them in
 * unbind. findRequiredView fails if a view is missing from the layout, and castView converts the
 * view to each field's type.
 */
package com.netease.gacha.module.discovery.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.netease.gacha.R;

public class PopularActivity$$ViewBinder<T extends com.netease.gacha.module.discovery.activity.PopularActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.popular_view, "field 'mPopularView'");
    target.mPopularView = finder.castView(view, R.id.popular_view, "field 'mPopularView'");
    view = finder.findRequiredView(source, R.id.srl_content, "field 'mSrlContent'");
    target.mSrlContent = finder.castView(view, R.id.srl_content, "field 'mSrlContent'");
    view = finder.findRequiredView(source, R.id.iv_scroll_to_top, "field 'mIvScrollToTop'");
    target.mIvScrollToTop = finder.castView(view, R.id.iv_scroll_to_top, "field 'mIvScrollToTop'");
    view = finder.findRequiredView(source, R.id.bottom_foot, "field 'mBottomFoot'");
    // mBottomFoot is declared as a plain View, so the found view is assigned without a cast.
    target.mBottomFoot = view;
  }

  @Override public void unbind(T target) {
    // Nulling the fields drops the activity's references to the view tree once it is unbound.
    target.mPopularView = null;
    target.mSrlContent = null;
    target.mIvScrollToTop = null;
    target.mBottomFoot = null;
  }
}
