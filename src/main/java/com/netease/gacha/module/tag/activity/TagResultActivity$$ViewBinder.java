/*
 * Fills TagResultActivity's annotated view fields from a source view hierarchy and clears them
 * again. bind looks up each id through the ButterKnife Finder and casts the view to the field's
 * type. The Finder fails with an error naming the field if a required view is missing. unbind sets
 * every field back to null. TagResultActivity calls ButterKnife.bind after setContentView and
 * ButterKnife.unbind in onDestroy. Its null checks on mHead and mSearchRefreshLayout rely on
 * unbind having cleared them.
 */
package com.netease.gacha.module.tag.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.gacha.R;
import com.netease.gacha.common.view.viewpagerforslider.SlidingTabLayout;
import com.netease.gacha.common.widget.AutoSwipeRefreshLayout;
import com.netease.gacha.common.widget.StickyNavLayout;
import com.netease.gacha.module.web.GachaWebView;

public class TagResultActivity$$ViewBinder<T extends TagResultActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted text is used only in the error message when the id is missing or the view has
        // the wrong type.
        view = finder.findRequiredView(source, R.id.tv_tagsearch_tagName, "field 'mSearchName'");
        target.mSearchName = finder.castView(view, R.id.tv_tagsearch_tagName, "field 'mSearchName'");
        view = finder.findRequiredView(source, R.id.activity_webview, "field 'mWebview'");
        target.mWebview = finder.castView(view, R.id.activity_webview, "field 'mWebview'");
        view = finder.findRequiredView(source, R.id.stl_search_tab, "field 'mSlidingTabLayout'");
        target.mSlidingTabLayout = finder.castView(view, R.id.stl_search_tab, "field 'mSlidingTabLayout'");
        view = finder.findRequiredView(source, R.id.id_stickynavlayout_viewpager, "field 'mResultViewPager'");
        target.mResultViewPager = finder.castView(view, R.id.id_stickynavlayout_viewpager, "field 'mResultViewPager'");
        view = finder.findRequiredView(source, R.id.id_stick, "field 'mStickNavLay'");
        target.mStickNavLay = finder.castView(view, R.id.id_stick, "field 'mStickNavLay'");
        view = finder.findRequiredView(source, R.id.ll_tagsearch_relatedcircle, "field 'mRelatedCircle'");
        target.mRelatedCircle = finder.castView(view, R.id.ll_tagsearch_relatedcircle, "field 'mRelatedCircle'");
        view = finder.findRequiredView(source, R.id.ll_circle_head, "field 'mCircleHead'");
        target.mCircleHead = finder.castView(view, R.id.ll_circle_head, "field 'mCircleHead'");
        view = finder.findRequiredView(source, R.id.ll_head_view, "field 'mHead'");
        target.mHead = finder.castView(view, R.id.ll_head_view, "field 'mHead'");
        view = finder.findRequiredView(source, R.id.srl_tag_search_reasult, "field 'mSearchRefreshLayout'");
        target.mSearchRefreshLayout = finder.castView(view, R.id.srl_tag_search_reasult, "field 'mSearchRefreshLayout'");
        view = finder.findRequiredView(source, R.id.tv_tag_search_result_latest, "field 'mLatest'");
        target.mLatest = finder.castView(view, R.id.tv_tag_search_result_latest, "field 'mLatest'");
        view = finder.findRequiredView(source, R.id.tv_tag_search_result_hottest, "field 'mHottest'");
        target.mHottest = finder.castView(view, R.id.tv_tag_search_result_hottest, "field 'mHottest'");
    }

    /**
     * Leaves the views themselves alone and only drops the activity's references, so callbacks
     * that arrive later see null.
     */
    @Override public void unbind(T target) {
        target.mSearchName = null;
        target.mWebview = null;
        target.mSlidingTabLayout = null;
        target.mResultViewPager = null;
        target.mStickNavLay = null;
        target.mRelatedCircle = null;
        target.mCircleHead = null;
        target.mHead = null;
        target.mSearchRefreshLayout = null;
        target.mLatest = null;
        target.mHottest = null;
    }
}
