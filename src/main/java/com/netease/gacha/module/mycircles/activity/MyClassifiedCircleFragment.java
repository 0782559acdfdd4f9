/*
 * Shows one circle's page: a header with the circle image, a blurred copy of it as backdrop, post
 * and member counts and intro, above a tabbed ViewPager of post lists split by type. onCreateView
 * calls initActionBar before initViews, so the circle id, tag name and start tab read from the
 * arguments are settled before the pager and search bar are built. bindCircle then fills the
 * header once circle data is supplied. Scrolling flows upward: the current child page reports its
 * offset to onChildScrollChanged, which moves the header and tabs, fades the header parts, and
 * pushes the same offset to the other pages so they stay aligned. Join status changes arrive over
 * EventBus and swap the publish button's icon.
 */
package com.netease.gacha.module.mycircles.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.github.ksoichiro.android.observablescrollview.Scrollable;
import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.blur.core.BitmapBlurProcessor;
import com.netease.gacha.common.util.blur.core.BitmapCache;
import com.netease.gacha.common.util.media.FrescoUtils;
import com.netease.gacha.common.view.TagGroup.TagGroup;
import com.netease.gacha.common.view.viewpagerforslider.SlidingTabLayout;
import com.netease.gacha.model.CircleModel;
import com.netease.gacha.module.base.activity.BaseActionBarFragment;
import com.netease.gacha.module.base.activity.FlexibleSpaceWithImageBaseFragment;
import com.netease.gacha.module.mainpage.activity.MainPageActivity;
import com.netease.gacha.module.mainpage.model.EventRefreshJoinStatus;
import com.netease.gacha.module.mycircles.presenter.MyCircleClickPresenter;
import com.netease.gacha.module.mycircles.presenter.MyClassifiedCirclePresenter;
import com.netease.gacha.module.tag.activity.TagResultActivity;
import com.netease.gacha.network.ImageUrlBuilder;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * The presenter created in initPresenter is the click listener for the share, publish, draft and
 * head image views.
 */
public class MyClassifiedCircleFragment extends BaseActionBarFragment<MyCircleClickPresenter> {
    /**
     * Natural height of the profile header, measured in initViews and again in bindCircle because
     * the bound text can change it.
     */
    private int headerHeight;
    private int navigationBarHeight;
    private int tabHeight;
    /**
     * Set to headerHeight once in initViewPager and not remeasured in bindCircle; it is the tabs'
     * resting offset and, less the nav bar height, the cap on scroll offsets.
     */
    private int maxScrollHeight;
    /**
     * Offset at which the header parts have fully faded; updateHeaderAlpha divides by it, and
     * propagateScroll stops fading beyond it.
     */
    private int scrollLimit;

    private CircleModel circleModel;
    private BitmapBlurProcessor blurHelper;
    private Bitmap blurSourceBitmap;
    private Bitmap blurredBitmap;

    protected String circleId;

    protected boolean fromSingleFragmentActivity = false;
    protected boolean unjoined = false;
    protected String tagName = null;

    private ImageView blurProfileHeadImage;
    private SimpleDraweeView profileHeadImage;
    private RelativeLayout profileHeadLayout;
    private TextView postCountText;
    private TextView dividerText;
    private TextView memberCountText;
    private TextView introText;
    private FrameLayout blankLayout;
    private FrameLayout mainLayout;
    private LinearLayout draftLayout;

    private View navSepLine;

    private ViewPager viewPager;
    private MyClassifiedCirclePagerAdapter pagerAdapter;
    private SlidingTabLayout slidingTabs;

    /**
     * Last raw offset reported by a child page, before clamping.
     */
    private int scrollY;
    private int pendingScrollY;

    private LinearLayout updateTipLayout;
    private TextView updateTipText;

    private LinearLayout searchLayout;
    private TagGroup tagGroup;

    private boolean isVisibleToUser = true;
    private boolean isLoading = false;

    /**
     * Posts the delayed hide of the update tip; its queue is cleared in onDestroy.
     */
    private Handler handler;
    private ImageView shareImage;
    private ImageView publishImage;

    /**
     * Tab to open first, taken from the arguments; zero leaves the pager on its first page.
     */
    private int viewPagerPosition;
    private boolean needsRefresh = true;

    @Override
    protected void initPresenter() {
        this.presenter = new MyClassifiedCirclePresenter(this);
    }

    /**
     * Returns the bound circle, which stays null until bindCircle has run.
     */
    public CircleModel initNavigationBar() {
        return circleModel;
    }

    /**
     * Returns whether the user has not joined this circle, as set from the arguments or from join
     * events.
     */
    public boolean initContentView() {
        return unjoined;
    }

    public int getScrollLimit() {
        return scrollLimit;
    }

    public boolean isFromSingleFragmentActivity() {
        return fromSingleFragmentActivity;
    }

    public int getTabHeight() {
        return tabHeight;
    }

    /**
     * Registering here pairs with the unregister in onDestroy, so join events reach the fragment
     * for its whole life, even while its view is detached.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        handler = new Handler();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is held through a weak reference, so recreating the view reuses the same
        // tree and the pager inside it; the view is built again only when the reference is empty
        // or cleared.
        if (contentViewRef == null || contentViewRef.get() == null) {
            super.onCreateView(inflater, container, savedInstanceState);
            initActionBar();
            initViews(inflater);
            contentViewRef = new WeakReference<View>(rootView);
        } else {
            // Reuse the cached root view, detaching it from its previous parent
            ViewGroup parent = (ViewGroup) contentViewRef.get().getParent();
            if (parent != null) {
                parent.removeView(contentViewRef.get());
            }
        }
        // Runs on every view creation, reuse included, but only for joined circles.
        if (!unjoined) {
            SessionCache.getCircleListDb().markCircleRead(circleId);
        }
        return contentViewRef.get();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records the visible tab again on return, since onPageSelected only fires when the page
        // changes.
        if(viewPager != null && viewPager.getAdapter() != null){
            SessionCache.setTabIndex(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Dropping all pending messages keeps the delayed hide of the update tip from running
        // after the fragment is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Sets the transparent style used over the header image, with the separator line present but
     * fully transparent, and reads the arguments that initViews depends on.
     */
    public void initActionBar() {
        navigationBarContainer.setBackgroundResource(R.color.transparent);
        navigationBar.setTitleTextStyle(Typeface.NORMAL);
        navigationBar.setTitleColor(getResources().getColor(R.color.white));
        navSepLine = navigationBar.findViewById(R.id.nav_sep_line);
        navSepLine.setVisibility(View.VISIBLE);
        ViewCompat.setAlpha(navSepLine, 0);
        // The session's current circle is only the default. An arguments bundle replaces it with
        // its circleID entry when that entry is present.
        circleId = SessionCache.getCurrentCircleId();
        if (getArguments() != null) {
            fromSingleFragmentActivity = getArguments().getBoolean("fromSingleFragmentActivity", false);
            unjoined = getArguments().getBoolean("unjoined", false);
            circleId = getArguments().getString("circleID", circleId);
            tagName = getArguments().getString("tagName");
            viewPagerPosition = getArguments().getInt("viewPagerPosition", 0);
        }

        // Back arrow when hosted on its own, drawer switch icon inside the main page.
        if (fromSingleFragmentActivity) {
            navigationBar.setLeftImageResource(R.drawable.ic_back_arrow_white);
        } else {
            navigationBar.setLeftImageResource(R.drawable.icon_switch_circle_green);
        }

        navigationBar.setLeftButtonClick(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // In the main page the button opens the drawer, when hosted alone it closes the
                // activity, and in any other host it does nothing.
                Activity activity = getActivity();
                if (activity instanceof MainPageActivity) {
                    ((MainPageActivity) activity).toggleLeftDrawer(true);
                } else if (fromSingleFragmentActivity) {
                    activity.finish();
                }
            }
        });

        initRightMenu();
    }

    private void initRightMenu() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.view_circle_right_menu, null);
        shareImage = (ImageView) view.findViewById(R.id.iv_share);
        publishImage = (ImageView) view.findViewById(R.id.iv_circle_publish);
        navigationBar.setRightView(view);

        // Only share gets its listener here; the publish button's icon and listener wait for
        // updatePublishButton, once join status is known.
        shareImage.setOnClickListener(this.presenter);
    }

    private void updatePublishButton() {
        // The join icon is shown to users who have not joined and the publish icon to members;
        // both clicks go to the presenter.
        if (unjoined) {
            publishImage.setImageResource(R.drawable.icon_join_circle);
        } else {
            publishImage.setImageResource(R.drawable.circle_topic_publish);
        }
        publishImage.setOnClickListener(this.presenter);
    }

    /**
     * Switches the bar to the opaque light green style with a dark title and back arrow, clearing
     * the right image.
     */
    public void resetActionBar() {
        navigationBarContainer.setBackgroundResource(R.color.green_light_actionbar);
        navigationBar.setLeftImageResource(R.drawable.ic_back_arrow);
        navigationBar.setRightImageDrawable(null);
        navigationBar.setTitleTextStyle(Typeface.NORMAL);
        navigationBar.setTitle(ResourceUtil.getString(R.string.mainpage_tab_my_circle));
        navigationBar.setTitleColor(getResources().getColor(R.color.black));
        navigationBar.setSepLineVisible(true);
    }

    private void initViews(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_my_classified_circle, null);
        super.setContentView(view);

        blurProfileHeadImage = (ImageView) view.findViewById(R.id.iv_blur_mygroup_profile_head);
        profileHeadLayout = (RelativeLayout) view.findViewById(R.id.rl_profile_head);
        profileHeadImage = (SimpleDraweeView) view.findViewById(R.id.img_mygroup_profile_head);
        postCountText = (TextView) view.findViewById(R.id.txt_mygroup_profile_post_count);
        dividerText = (TextView) view.findViewById(R.id.vertical_divider);
        memberCountText = (TextView) view.findViewById(R.id.txt_mygroup_profile_member_count);
        introText = (TextView) view.findViewById(R.id.txt_mygroup_profile_desc);
        blankLayout = (FrameLayout) view.findViewById(R.id.mycirlce_layout_blank);
        mainLayout = (FrameLayout) view.findViewById(R.id.mycircle_main);
        updateTipLayout = (LinearLayout) view.findViewById(R.id.mycircle_update);
        searchLayout = (LinearLayout) view.findViewById(R.id.mycircle_search);
        updateTipText = (TextView) view.findViewById(R.id.mycircle_update_txt);
        draftLayout = (LinearLayout) view.findViewById(R.id.ll_has_draft);


        // Without a tag the search bar is hidden; with one, the tag is shown selected and tapping
        // the bar opens the results for that tag.
        if (TextUtils.isEmpty(tagName)) {
            View searchLayout = view.findViewById(R.id.rl_mycircle_search);
            searchLayout.setVisibility(View.GONE);
        } else {
            tagGroup = (TagGroup) view.findViewById(R.id.tag_group);
            tagGroup.setTags(tagName);
            tagGroup.selectTag(tagName);

            View searchLayout = view.findViewById(R.id.rl_mycircle_search);
            searchLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TagResultActivity.start(v.getContext(), tagName);
                }
            });
        }
        // Measuring with UNSPECIFIED gives the header's natural height before layout, when its
        // real height would still be zero.
        profileHeadLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        headerHeight = profileHeadLayout.getMeasuredHeight();
        navigationBarHeight = (int) ResourceUtil.getDimension(R.dimen.navigationbar_height);
        tabHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
        // With a tag, two tab heights are added for the search bar and the tabs; for example, a
        // header of 600, a nav bar of 120 and tabs of 90 give 480 without a tag and 660 with one.
        scrollLimit = headerHeight - navigationBarHeight;
        if (!TextUtils.isEmpty(tagName)) {
            scrollLimit = headerHeight - navigationBarHeight + tabHeight + tabHeight;
        }


        initViewPager(view);
        draftLayout.setOnClickListener(this.presenter);
        updateDraftVisibility();
    }

    private void initViewPager(final View view) {
        pagerAdapter = new MyClassifiedCirclePagerAdapter(getChildFragmentManager(), circleId, tagName);
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        // A limit of five covers all four pages, so once created they stay alive and
        // propagateScroll can reach their views.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(pagerAdapter);

        if (viewPagerPosition != 0) {
            // Jumps without animation so the first frame already shows the requested tab.
            viewPager.setCurrentItem(viewPagerPosition, false);
        }

        viewPager.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each selection is saved as the session's tab index, then tracked by position.
                SessionCache.setTabIndex(position);
                switch (position) {
                    case 0:
                        TrackUtil.trackEventByIds(R.string.track_eventId_switch_tab, R.string.track_category_circle_flow, R.string.track_select_page_all);
                        break;
                    case 1:
                        TrackUtil.trackEventByIds(R.string.track_eventId_switch_tab, R.string.track_category_circle_flow, R.string.track_select_page_topic);
                        break;
                    case 2:
                        TrackUtil.trackEventByIds(R.string.track_eventId_switch_tab, R.string.track_category_circle_flow, R.string.track_select_page_inset);
                        break;
                    case 3:
                        TrackUtil.trackEventByIds(R.string.track_eventId_switch_tab, R.string.track_category_circle_flow, R.string.track_select_page_cos);
                        break;
                    case 4:
                        TrackUtil.trackEventByIds(R.string.track_eventId_switch_tab, R.string.track_category_circle_flow, R.string.track_select_page_article);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        // Records the offset at the moment a swipe settles.
                        pendingScrollY = scrollY;
                        break;
                }
            }
        });

        // The tabs rest just below the header, so their full travel equals the header height.
        maxScrollHeight = headerHeight;

        slidingTabs = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
        slidingTabs.setCustomTabView(R.layout.tabview_my_classified_circle, R.id.tabtext);
        slidingTabs.setSelectedIndicatorColors(ResourceUtil.getColor(R.color.tab_green_underline));
        slidingTabs.setDistributeEvenly(true);
        slidingTabs.setViewPager(viewPager);
        slidingTabs.setBackgroundColor(Color.WHITE);
        slidingTabs.setTabViewTextColor(ResourceUtil.getResources().getColorStateList(R.color.selector_my_classified_circle_slide));

        // Once the tip and search views are laid out, the header and tabs are placed as for an
        // unscrolled page.
        ScrollUtils.addOnGlobalLayoutListener(updateTipLayout, new Runnable() {

            @Override
            public void run() {
                updateHeaderPosition(view, 0, false);
            }
        });

        ScrollUtils.addOnGlobalLayoutListener(searchLayout, new Runnable() {

            @Override
            public void run() {
                updateHeaderPosition(view, 0, false);
            }
        });
    }

    /**
     * Must run after initViews, since it uses the header views and the publish button.
     */
    public void bindCircle(final CircleModel circle) {
        updatePublishButton();
        circleModel = circle;
        if (!TextUtils.isEmpty(circle.getName())) {
            navigationBar.setTitle(circle.getName());
        }

        // Remeasured because the name and intro can change the header's height; unlike initViews,
        // the no-tag limit here includes one tab height.
        profileHeadLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        headerHeight = profileHeadLayout.getMeasuredHeight();
        scrollLimit = headerHeight - navigationBarHeight + tabHeight;
        if (!TextUtils.isEmpty(tagName)) {
            scrollLimit = headerHeight - navigationBarHeight + tabHeight + tabHeight;
        }
        // The same 200 by 200 thumbnail URI feeds both the head image and the blur source.
        final Uri imageUri = ImageUrlBuilder.getRawThumbnailUri(circle.getImageID(), 200, 200);
        profileHeadImage.setImageURI(imageUri);
        BaseControllerListener listener = new BaseControllerListener() {
            @Override
            public void onFinalImageSet(
                    String id,
                    Object imageInfo,
                    Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                // Runs once the final image is set, so the decoded bitmap is ready to load; a
                // cached blur for this image id is reused unless it was recycled, otherwise
                // blur(6) builds a new one and caches it.
                blurSourceBitmap = FrescoUtils.loadBitmap(imageUri);
                blurredBitmap = BitmapCache.getInstance().get(circle.getImageID());
                if (blurredBitmap == null || blurredBitmap.isRecycled()) {
                    blurHelper = new BitmapBlurProcessor(blurSourceBitmap);
                    blurredBitmap = blurHelper.blur(6);
                    BitmapCache.getInstance().put(circle.getImageID(), blurredBitmap);
                }
                blurProfileHeadImage.setImageBitmap(blurredBitmap);
                // Sized to the screen width by the header height so the backdrop fills the header.
                blurProfileHeadImage
                        .setLayoutParams(new RelativeLayout.LayoutParams(ScreenUtil.getScreenWidth(), headerHeight));
            }
        };
        // Passing the old controller lets Fresco reuse it when the view is bound again, and tap to
        // retry lets a failed load be repeated.
        com.facebook.drawee.interfaces.DraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setUri(imageUri).setTapToRetryEnabled(true)
                .setOldController(profileHeadImage.getController())
                .setControllerListener(listener).build();
        profileHeadImage.setController(controller);
        // The circle is attached to the view as its tag, next to the presenter as click listener.
        profileHeadImage.setTag(circle);
        profileHeadImage.setOnClickListener(this.presenter);
        bindCircleInfo(circle);
    }

    public void bindCircleInfo(CircleModel circleModel) {
        // Both counts go through formatCount before filling their templates, and the divider
        // between them is shown once they are set.
        postCountText.setText(StringUtil.formatString(R.string.post_count, new Object[]{StringUtil.formatCount(circleModel.getPostCount())}));
        dividerText.setVisibility(View.VISIBLE);
        memberCountText.setText(StringUtil.formatString(R.string.circle_info_member_count, new Object[]{StringUtil.formatCount(circleModel.getMemberCount())}));
        introText.setText(circleModel.getIntro());
    }

    /**
     * The blank and main layouts are exclusive: this method and hideBlankLayout each show one and
     * hide the other.
     */
    public void showBlankLayout() {
        blankLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
    }

    public void hideBlankLayout() {
        blankLayout.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Only the current page's scroll view drives the header; events from other pages, which
     * propagateScroll scrolls itself, are ignored, so they do not feed back.
     */
    public void onChildScrollChanged(int y, Scrollable scrollable) {
        scrollY = y;
        FlexibleSpaceWithImageBaseFragment currentFragment = (FlexibleSpaceWithImageBaseFragment) pagerAdapter.getItemAt(viewPager.getCurrentItem());
        if (currentFragment != null) {
            View view = currentFragment.getView();
            // A page that has no view yet has no scroll view to compare with.
            if (view == null) {
                return;
            }
            Scrollable currentScrollable = (Scrollable) view.findViewById(R.id.scroll);
            if (currentScrollable != null) {
                if (currentScrollable == scrollable) {
                    // Caps the offset at maxScrollHeight minus the nav bar height, so with 600 and
                    // 120 the cap is 480 and the tabs stop at 120, right under the bar.
                    int adjustedScrollY = Math.min(y, maxScrollHeight - navigationBarHeight);
                    updateHeaderPosition(view, adjustedScrollY, false);
                    propagateScroll(adjustedScrollY);
                }
            }
        }
    }

    /**
     * The header moves up at half the scroll speed, limited to its own height; an offset of 301
     * gives -150 by integer division. The tabs move one for one from maxScrollHeight toward 0, so
     * an offset of 200 with 600 puts them at 400.
     */
    private void updateHeaderPosition(View view, int adjustedScrollY, boolean animated) {
        int tabHeight = this.getResources().getDimensionPixelSize(R.dimen.tab_height);
        RelativeLayout profileHead = (RelativeLayout) view.findViewById(R.id.rl_profile_head);
        int headTranslationMin = -headerHeight;
        ViewHelper.setTranslationY(profileHeadLayout, ScrollUtils.getFloat(-adjustedScrollY / 2, headTranslationMin, 0));

        // Cancels any running tab animation so it cannot override the new position.
        ViewPropertyAnimator.animate(slidingTabs).cancel();
        float tabY = ScrollUtils.getFloat(-adjustedScrollY + maxScrollHeight, 0, maxScrollHeight);

        if (animated) {
            ViewPropertyAnimator.animate(slidingTabs).translationY(tabY)
                    .setDuration(200).start();
        } else {
            ViewHelper.setTranslationY(slidingTabs, tabY);
        }
    }

    private void propagateScroll(int adjustedScrollY) {
        // Fading stops at scrollLimit, so offsets beyond it leave the last alphas in place.
        if (adjustedScrollY < scrollLimit) {
            updateHeaderAlpha(adjustedScrollY);
        }
        // Stored so pages the adapter creates later start at this offset.
        pagerAdapter.setSortType(adjustedScrollY);

        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            if (i != viewPager.getCurrentItem()) {
                FlexibleSpaceWithImageBaseFragment fragment = (FlexibleSpaceWithImageBaseFragment) pagerAdapter.getItemAt(i);
                if (fragment == null || fragment.getView() == null) {
                    continue;
                }
                // Each other page that has a view is scrolled to the offset and told it, so
                // switching tabs shows the header in the same place.
                fragment.scrollContentTo(adjustedScrollY, maxScrollHeight - navigationBarHeight);
                fragment.applyScrollY(adjustedScrollY);
            }
        }
    }

    /**
     * Three linear fades over different ranges, each clamped at 1 before inverting; with
     * scrollLimit 480, an offset of 184 gives the image 1-184/368=0.5, the counts about 0.57 and
     * the intro about 0.62, so the image is gone at 368 and the intro at 480.
     */
    public void updateHeaderAlpha(int adjustedScrollY) {
        float portion = (float) adjustedScrollY / (float) (scrollLimit - 112);
        float portion2 = (float) adjustedScrollY / (float) (scrollLimit - 56);
        float portion3 = (float) adjustedScrollY / (float) scrollLimit;
        portion = 1 - (portion > 1 ? 1 : portion);
        portion2 = 1 - (portion2 > 1 ? 1 : portion2);
        portion3 = 1 - (portion3 > 1 ? 1 : portion3);
        ViewHelper.setAlpha(profileHeadImage, portion);
        ViewHelper.setAlpha(postCountText, portion2);
        ViewHelper.setAlpha(dividerText, portion2);
        ViewHelper.setAlpha(memberCountText, portion2);
        ViewHelper.setAlpha(introText, portion3);
    }

    public void refreshOnVisible(CircleModel circleModel) {
        // Acts only when the fragment is visible and hosted in the main page: it returns to the
        // first tab without animation and, when the model has a name, takes its id as circleId.
        if (getUserVisibleHint() && !fromSingleFragmentActivity) {
            viewPager.setCurrentItem(0, false);
            if (circleModel != null && circleModel.getName() != null) {
                circleId = circleModel.getId();
            }
        }
    }

    public void showUpdateTip(boolean hasPub, int topicPubCount) {
        // Places the tip just below the header, centred and 38dp tall.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ScreenUtil.dpToPx(38));
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.topMargin = headerHeight;
        updateTipLayout.setLayoutParams(lp);

        int[] temp = new int[2];
        final int orginTop = temp[1];
        int finalTop = ScreenUtil.dpToPx(30);
        updateTipLayout.getLocationOnScreen(temp);
        if (hasPub) {
            updateTipLayout.setVisibility(View.VISIBLE);
            // Counts above 20 use the "more" text with 20 filled in.
            if (topicPubCount <= 20) {
                updateTipText.setText(StringUtil.formatString(R.string.circles_update_tip, new Object[]{topicPubCount}));
            } else {
                updateTipText.setText(StringUtil.formatString(R.string.circles_update_more_tip, new Object[]{20}));
            }
            // Slides down and fades in over 500 ms, then 2000 ms later slides back and fades out;
            // the activity check skips that step if the fragment has been detached.
            ViewPropertyAnimator.animate(updateTipLayout).translationY(finalTop + orginTop).alpha(1).setDuration(500)
                    .start();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        ViewPropertyAnimator.animate(updateTipLayout).translationY(orginTop)
                                .alpha(0).setDuration(500).start();
                    }
                }
            }, 2000);
        } else {
            updateTipLayout.setVisibility(View.GONE);
        }
    }

    public void updateDraftVisibility() {
        // The draft bar needs both the global draft flag and this circle's flag; if either is off
        // it is hidden.
        if (SessionCache.getShowHasDraft(false) && SessionCache.getCircleFlag(circleId, false)) {
            draftLayout.setVisibility(View.VISIBLE);
        } else {
            draftLayout.setVisibility(View.GONE);
        }
    }

    /**
     * EventBus calls this on the main thread for each join status event; only events for this
     * circle update unjoined and the publish icon.
     */
    public void onEventMainThread(EventRefreshJoinStatus event) {
        if (circleId.equals(event.getCircleID())) {
            if (event.isJoined()) {
                unjoined = false;
            } else {
                unjoined = true;
            }

            updatePublishButton();
        }
    }

}
