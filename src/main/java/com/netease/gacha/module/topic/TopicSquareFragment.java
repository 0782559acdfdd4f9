/*
 * Runs the topic square screen. A header list sits above a sticky tab strip and a ViewPager of
 * topic list pages, all inside a pull-to-refresh layout. The presenter is asked to load from
 * onResume, from the retry button and from pull-to-refresh, and updateTags passes tags to every
 * TopicCommentFragment page, which then reloads itself. When the tab strip sticks to the top, a
 * back button appears and the activity's tab bar hides; the back button reverses both. The action
 * bar holds publish and anonymous buttons, and an animated guide points at the anonymous entry
 * until it is closed.
 */
package com.netease.gacha.module.topic;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.convenientbanner.ConvenientBanner;
import com.netease.gacha.common.view.recycleview.layoutmanager.FullyLinearLayoutManager;
import com.netease.gacha.common.view.viewpagerforslider.SlidingTabLayout;
import com.netease.gacha.common.widget.AutoSwipeRefreshLayout;
import com.netease.gacha.common.widget.CommonNetErrorView;
import com.netease.gacha.common.widget.StickyNavLayout;
import com.netease.gacha.module.base.activity.BaseActionBarFragment;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.mainpage.activity.MainPageActivity;
import com.netease.gacha.module.publish.activity.TopicIllustrationCosplayActivity;
import com.netease.gacha.module.topic.presenter.TopicSquarePresenter;
import com.netease.gacha.module.topic.presenter.TopicSquarePresenterImpl;
import com.netease.gacha.module.topic.model.TopicTagModel;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.lang.ref.WeakReference;
import java.util.List;

public class TopicSquareFragment extends BaseActionBarFragment<TopicSquarePresenter> implements View.OnClickListener {
    @Bind(R.id.swipe_layout)
    AutoSwipeRefreshLayout mSwipeLayout;
    @Bind(R.id.rv_topic_top)
    RecyclerView mTopViewRecycleView;
    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.stl_topic_tab)
    SlidingTabLayout mTopicTab;
    @Bind(R.id.id_stickynavlayout_viewpager)
    ViewPager mViewpager;
    @Bind(R.id.id_stick)
    StickyNavLayout mStickLay;
    @Bind(R.id.ll_anonymous_guide)
    LinearLayout mAnonymousGuide;
    @Bind(R.id.iv_guide_close)
    ImageView mIvGuideClose;

    private TopicSquarePagerAdapter pagerAdapter;
    /**
     * Created in initActionBar from the right menu layout; their clicks are handled by onClick.
     */
    private ImageView publishButton, anonymousButton;
    /**
     * Bobbing animation for the anonymous guide; it is null once the guide has been closed.
     */
    private ValueAnimator guideAnimator;
    /**
     * Runs the delayed start of AnonymousActivity; it is released and set to null in onDestroy.
     */
    private Handler handler = new Handler();
    /**
     * Set only when the anonymous button is clicked; dismissAnonymousDialog depends on that click
     * having happened.
     */
    private AnonymousAnimDialogFragment anonymousDialog;

    @Override
    public void onDestroy() {
        super.onDestroy();

        releaseHandler();

        // Stops the banner turning in row 0 of the header list, the counterpart of the start in
        // onResume.
        if (mTopViewRecycleView != null) {
            ConvenientBanner.stopTurningInRow(mTopViewRecycleView, 0, R.id.convenientBanner);
        }
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending runnable, including a queued
     * AnonymousActivity start. The null assignment makes later calls do nothing.
     */
    public void releaseHandler() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

    }

    @Override
    protected void initPresenter() {
        presenter = new TopicSquarePresenterImpl(this);
    }

    /**
     * Reverses the stuck state: it hides the back button, smoothly scrolls each page's list to
     * position 0, scrolls the sticky layout to its top with a 40dp argument and shows the
     * activity's tab bar again.
     */
    public void returnToTop() {
        mIvBack.setVisibility(View.GONE);
        scrollCommentsToTop(false);
        mStickLay.scrollToTop(ScreenUtil.dpToPx(40.0F));
        setBottomBarVisible(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the view built on an earlier call while the weak reference still holds it, first
        // detaching it from its old parent so it can be added again. Otherwise the base view is
        // built and the content layout is added into contentView.
        if (contentViewRef == null || contentViewRef.get() == null) {
            super.onCreateView(inflater, container, savedInstanceState);
            initActionBar();
            View view = createContentView(inflater, container);
            contentView.addView(view);
            contentViewRef = new WeakReference<View>(rootView);
        } else {
            ViewGroup parent = (ViewGroup) contentViewRef.get().getParent();
            if (parent != null) {
                parent.removeView(contentViewRef.get());
            }
        }
        // Binds on both paths because onDestroyView unbinds the fields every time the view is torn
        // down.
        ButterKnife.bind(this, contentViewRef.get());
        return contentViewRef.get();
    }

    /**
     * Places the publish and anonymous buttons on the right side of the navigation bar; clicks on
     * both go to onClick.
     */
    private void initActionBar() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View rightView = inflater.inflate(R.layout.topic_square_right_menu, null);
        publishButton = (ImageView) rightView.findViewById(R.id.iv_publish);
        anonymousButton = (ImageView) rightView.findViewById(R.id.iv_anonymous);
        navigationBarContainer.setBackgroundResource(R.color.green_light_actionbar);
        navigationBar.setShowBackButton(false);
        navigationBar.setTitleTextStyle(Typeface.NORMAL);
        navigationBar.setCenterContainerGravity();
        navigationBar.setTitle(ResourceUtil.getString(R.string.mainpage_tab_topic));
        navigationBar.setTitleColor(getResources().getColor(R.color.black));
        navigationBar.setRightView(rightView);
        navigationBar.setSepLineVisible(true);
        anonymousButton.setOnClickListener(this);
        publishButton.setOnClickListener(this);
    }


    /**
     * Only the first adapter is installed; later calls leave the existing one in place.
     */
    public void setTopAdapter(RecyclerView.Adapter adapter) {
        if (mTopViewRecycleView.getAdapter() == null) {
            mTopViewRecycleView.setAdapter(adapter);
        }
    }

    public void stopRefresh() {
        mSwipeLayout.setRefreshing(false);
    }

    /**
     * Retry hides the error, shows loading and asks the presenter to load with true, whereas
     * pull-to-refresh passes false.
     */
    public void showNetError() {
        super.showNetError();
        setNetErrorClickListener(new CommonNetErrorView.RetryListener() {
            @Override
            public void onRetry() {
                hideNetError();
                showLoading();
                presenter.loadData(true);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The guide appears only while this setting is true; both paths in onClick that close it
        // set the setting to false.
        if (AppSettings.isAnonymousGuideShown()) {
            // The offset goes 0 → 4dp → 0 each second and is negated before use, so the guide
            // rises and falls back; for example, at 3x density it rises by up to 12 pixels.
            guideAnimator = ValueAnimator.ofInt(0, ScreenUtil.dpToPx(4), 0);
            guideAnimator.setRepeatMode(ValueAnimator.RESTART);
            guideAnimator.setRepeatCount(Integer.MAX_VALUE);
            guideAnimator.setDuration(1000);
            guideAnimator.start();
            guideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    int animatedValue = (int) animator.getAnimatedValue();
                    // This field is null after onDestroyView unbinds, so updates skip the view
                    // from then on.
                    if (mAnonymousGuide != null) {
                        ViewHelper.setTranslationY(mAnonymousGuide, -animatedValue);
                    }
                }
            });

            mAnonymousGuide.setVisibility(View.VISIBLE);
            guideAnimator.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the presenter to load when the sticky layout's top part has zero height, as on
        // first display; otherwise a resume keeps the existing content.
        if (mStickLay.getmTop().getHeight() == 0) {
            presenter.loadData(true);
        }
        if (mTopViewRecycleView != null) {
            ConvenientBanner.startTurningInRow(mTopViewRecycleView, 0, R.id.convenientBanner);
        }
    }

    /**
     * Inflates and configures the content: the swipe layout offsets, the header list's layout
     * manager, the pager with its tabs, and the stick and scroll listeners.
     */
    private View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_mainpage_topic, container, false);
        ButterKnife.bind(this, view);
        int actionBarHeight = ResourceUtil.getDimensionPixelSize(R.dimen.action_bar_height);
        mSwipeLayout.setIntercept(true);
        mSwipeLayout.setInterceptY(120);
        // The spinner starts just below the action bar and ends 25dp lower; for example, a 144px
        // bar at 3x density gives a range of 144 to 219 pixels.
        mSwipeLayout.setProgressViewOffset(false, actionBarHeight, ScreenUtil.dpToPx(25.0F) + actionBarHeight);
        mSwipeLayout.setColorSchemeResources(R.color.green_normal);
        // The loading state stays on until something hides it; updateTags does so when needHide is
        // true.
        showLoading();
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false);
        mTopViewRecycleView.setLayoutManager(linearLayoutManager);
        pagerAdapter = new TopicSquarePagerAdapter(getChildFragmentManager());
        mViewpager.setAdapter(pagerAdapter);
        // 设置tab的样式，以及引用上面的VP
        mTopicTab.setCustomTabView(R.layout.tabview_my_classified_circle, R.id.tabtext);
        mTopicTab.setSelectedIndicatorColors(ResourceUtil.getColor(R.color.tab_green_underline));
        mTopicTab.setViewPager(mViewpager);
        mTopicTab.setOnTabClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping a tab first sticks the nav to the top if it is not stuck already.
                if (!mStickLay.isStickNav()) {
                    mStickLay.setStickNavAndScrollToNav();
                }
                // Tabs 0, 1 and 2 get their own tracking labels, and any other index is tracked
                // with the blank label. A tag that is not an Integer skips tracking.
                if (view.getTag() instanceof Integer) {
                    int tabIndex = (int) view.getTag();
                    int trackIds = R.string.track_label_blank;
                    if (tabIndex == 0) {
                        trackIds = R.string.track_topic_nav_lastest;
                    } else if (tabIndex == 1) {
                        trackIds = R.string.track_topic_nav_hotest;
                    } else if (tabIndex == 2) {
                        trackIds = R.string.track_topic_nav_perfect;
                    }
                    TrackUtil.trackEventByIds(R.string.track_eventId_nav_all_topic, R.string.track_square, trackIds);
                }
            }
        });
        // Keeps up to three pages on each side of the current one alive instead of destroying
        // them.
        mViewpager.setOffscreenPageLimit(3);
        mTopicTab.setTabViewTextColor(ResourceUtil.getResources().getColorStateList(R.color.selector_discovery_hot_image_cos_slide));
        mStickLay.setOnStickStateChangeListener(new StickyNavLayout.OnStickStateChangeListener() {
            @Override
            public void onStickStateChanged(boolean isStick) {
                // Reacts only to the change into the stuck state while the back button is hidden,
                // so repeated stick events do nothing. It shows back, stops any refresh spinner
                // and hides the activity's tab bar.
                if (isStick && mIvBack.getVisibility() == View.GONE) {
                    mIvBack.setVisibility(View.VISIBLE);
                    mIvBack.setOnClickListener(TopicSquareFragment.this);
                    scrollCommentsToTop(true);
                    mSwipeLayout.setRefreshing(false);
                    setBottomBarVisible(false);

                }
            }

            @Override
            public void onScrollChanged(float pos) {
                // Pull-to-refresh is enabled only at scroll position exactly 0, so dragging inside
                // a scrolled layout does not start a refresh.
                if (pos == 0) {
                    mSwipeLayout.setEnabled(true);
                } else {
                    mSwipeLayout.setEnabled(false);
                }
            }
        });
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadData(false);

            }
        });
        mIvGuideClose.setOnClickListener(this);

        return view;
    }

    /**
     * Refreshes the header, then gives the tags to every TopicCommentFragment the pager adapter
     * reports. Each setTags call reloads that page from its first page, even when data is null or
     * empty.
     */
    public void updateTags(List<TopicTagModel> data, boolean needHide) {
        mStickLay.refreshTopView();
        SparseArray<Fragment> fragments = pagerAdapter.getFragments();
        if (fragments != null && fragments.size() > 0) {
            int size = fragments.size();
            for (int i = 0; i < size; i++) {
                Object fragment = fragments.valueAt(i);
                if (fragment instanceof TopicCommentFragment) {
                    TopicCommentFragment fragmentTemp = (TopicCommentFragment) fragment;
                    fragmentTemp.setTags(data);
                }
            }
        }
        if (needHide) {
            hideLoading();
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }


    /**
     * Only a false argument scrolls anything; with true, every fragment is skipped. returnToTop
     * passes false to smoothly scroll each page's list to position 0.
     */
    private void scrollCommentsToTop(boolean stopAnimate) {
        SparseArray<Fragment> fragments = pagerAdapter.getFragments();
        if (fragments != null && fragments.size() > 0) {
            int size = fragments.size();
            for (int i = 0; i < size; i++) {
                Object fragment = fragments.valueAt(i);
                if (fragment instanceof TopicCommentFragment && !stopAnimate) {
                    TopicCommentFragment fragmentTemp = (TopicCommentFragment) fragment;
                    fragmentTemp.mRvTopicComments.smoothScrollToPosition(0);
                }
            }
        }
    }

    /**
     * Has an effect only when the host is MainPageActivity; any other host is left alone.
     */
    private void setBottomBarVisible(boolean isShow) {
        if (getActivity() instanceof MainPageActivity) {
            MainPageActivity activity = (MainPageActivity) getActivity();
            activity.setTabBarVisible(isShow);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the guide animation along with the view, since the guide field is about to be
        // unbound.
        if (guideAnimator != null) {
            guideAnimator.cancel();
        }
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                returnToTop();
                TrackUtil.trackEventByIds(R.string.track_eventId_topic_page_back, R.string.track_square, R.string.track_label_blank);
                break;
            case R.id.iv_guide_close:
                // Hides the guide and stores false so it does not come back. The animator is
                // cancelled and its reference dropped.
                mAnonymousGuide.setVisibility(View.GONE);
                AppSettings.setAnonymousGuideShown(false);
                if (guideAnimator != null) {
                    guideAnimator.cancel();
                }
                guideAnimator = null;
                break;
            case R.id.iv_anonymous:
                // Opening the anonymous area also retires the guide for good, just as the close
                // button does.
                mAnonymousGuide.setVisibility(View.GONE);
                AppSettings.setAnonymousGuideShown(false);
                if (guideAnimator != null) {
                    guideAnimator.cancel();
                }
                guideAnimator = null;

                // Shows the animation dialog at once and starts AnonymousActivity 2000ms later
                // without a transition; releaseHandler cancels that start if the fragment is
                // destroyed first.
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                anonymousDialog = AnonymousAnimDialogFragment.newInstance();
                anonymousDialog.show(ft, "newAnonymousAnimDialog");

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getActivity(), AnonymousActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                    }
                }, 2000);

                TrackUtil.trackEventByIds(R.string.track_eventId_topicSquare_enter_anonymous, R.string.track_category_anonymous, R.string.track_label_blank);
                break;
            case R.id.iv_publish:
                // In default mode a login dialog is shown instead of opening the publish screen.
                if (AppSettings.isDefaultMode()) {
                    LoginActivity.showDialog(getActivity());
                } else {
                    TopicIllustrationCosplayActivity.startWithCircle(view.getContext(), null, 7);
                    TrackUtil.trackEventByIds(R.string.track_eventId_topicsquare_publish, R.string.track_category_publish, R.string.track_blank);
                }
                break;
        }
    }

    /**
     * Valid only after the anonymous button has created the dialog; before that the field is null.
     */
    public void dismissAnonymousDialog() {
        anonymousDialog.dismiss();
    }
}
