/*
 * Connects a TopicSquareFragment to its inflated layout. bind finds each required view by id,
 * casts it to the field's declared type and assigns it to the target. unbind nulls exactly the
 * fields that bind set, so the fragment holds no views once its view is gone.
 */
package com.netease.gacha.module.topic;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.netease.gacha.R;
import com.netease.gacha.common.view.viewpagerforslider.SlidingTabLayout;
import com.netease.gacha.common.widget.AutoSwipeRefreshLayout;
import com.netease.gacha.common.widget.StickyNavLayout;

public class TopicSquareFragment$$ViewBinder<T extends TopicSquareFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * ButterKnife's findRequiredView fails with the quoted field description when an id is missing
     * from source, and castView fails the same way on a type mismatch, so the layout must contain
     * every one of these ids with matching types.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mSwipeLayout = (AutoSwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeLayout'"), R.id.swipe_layout, "field 'mSwipeLayout'");
        target.mTopViewRecycleView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_topic_top, "field 'mTopViewRecycleView'"), R.id.rv_topic_top, "field 'mTopViewRecycleView'");
        target.mIvBack = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack'"), R.id.iv_back, "field 'mIvBack'");
        target.mTopicTab = (SlidingTabLayout) finder.castView((View) finder.findRequiredView(source, R.id.stl_topic_tab, "field 'mTopicTab'"), R.id.stl_topic_tab, "field 'mTopicTab'");
        target.mViewpager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.id_stickynavlayout_viewpager, "field 'mViewpager'"), R.id.id_stickynavlayout_viewpager, "field 'mViewpager'");
        target.mStickLay = (StickyNavLayout) finder.castView((View) finder.findRequiredView(source, R.id.id_stick, "field 'mStickLay'"), R.id.id_stick, "field 'mStickLay'");
        target.mAnonymousGuide = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_anonymous_guide, "field 'mAnonymousGuide'"), R.id.ll_anonymous_guide, "field 'mAnonymousGuide'");
        target.mIvGuideClose = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_guide_close, "field 'mIvGuideClose'"), R.id.iv_guide_close, "field 'mIvGuideClose'");
    }

    /**
     * Reached through ButterKnife.unbind in the fragment's onDestroyView; afterwards every bound
     * field is null until bind runs again.
     */
    @Override
    public void unbind(T target) {
        target.mSwipeLayout = null;
        target.mTopViewRecycleView = null;
        target.mIvBack = null;
        target.mTopicTab = null;
        target.mViewpager = null;
        target.mStickLay = null;
        target.mAnonymousGuide = null;
        target.mIvGuideClose = null;
    }
}
