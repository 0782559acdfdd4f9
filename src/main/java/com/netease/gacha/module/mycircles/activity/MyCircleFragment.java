/*
 * Displays one circle's page: a profile header that collapses as the user scrolls, above a
 * pull-to-refresh list of posts, under a transparent action bar whose icons are two-layer
 * drawables. A MyCirclePresenter built in initPresenter receives refresh gestures, right-button
 * taps and header-image taps. Public methods such as showCircle, refreshAdapter, the refreshing
 * toggles and showUpdateBanner push circle data, list items and state into the views. Calls must
 * follow this order: onCreate registers for EventBus events, onCreateView configures the action
 * bar, then the views, then requests the first refresh. showCircle derives the scroll range that
 * both the header fading and the update banner position depend on. A CircleModel event switches
 * the page to another circle.
 */
package com.netease.gacha.module.mycircles.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.application.AppCircleCache;
import com.netease.gacha.image.ImageUrlBuilder;
import com.netease.gacha.common.util.DensityHelper;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.format.NumberFormatter;
import com.netease.gacha.common.util.blur.algorithm.BlurProcessor;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.model.CircleModel;
import com.netease.gacha.module.base.activity.BaseActionBarFragment;
import com.netease.gacha.module.mainpage.model.EventWithoutPosts;
import com.netease.gacha.module.mycircles.presenter.IMyCirclePresenter;
import com.netease.gacha.module.mycircles.presenter.MyCirclePresenter;
import com.netease.gacha.module.mycircles.viewholder.decoration.CircleDividerItemDecoration;
import com.nineoldandroids.view.ViewHelper;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

public class MyCircleFragment extends BaseActionBarFragment<IMyCirclePresenter>{

    private FrameLayout mainLayout;
    ImageView blurProfileHeadView;
    RelativeLayout profileHeadLayout;

    /**
     * Recycled and cleared in onDestroy, but only if it is set and not already recycled.
     */
    Bitmap profileBitmap;
    Bitmap blurBitmap;
    BlurProcessor blurProcessor;

    /**
     * Holds a pixel value converted from 234 dp at class load, despite the DP suffix.
     */
    private static final int PROFILE_HEADER_HEIGHT_DP = DensityHelper.dpToPx(234);

    private SimpleDraweeView profileHeadImage;
    private TextView postCountText;
    private TextView dividerView;
    private TextView memberCountText;
    private TextView descText;

    private RecyclerView postsRecyclerView;
    private SwipeRefreshLayout refreshLayout;
    private CircleDividerItemDecoration itemDecoration;
    protected String circleId;

    int headerOffsetMin;
    int headerHeight;
    int headerTranslationMin;

    /**
     * Zero means the list is at its very top; updateRefreshEnabled allows swipe-to-refresh only in
     * that case.
     */
    int scrollOffset;
    int lastScrollOffset;
    private FrameLayout blankLayout;
    /**
     * Set in showCircle to the header's measured height minus the navigation bar height. It is the
     * distance over which the header views fade in updateHeaderAlpha.
     */
    int scrollRange;
    int currentScroll;

    /**
     * Each holds two stacked images: layer 0 starts fully opaque and layer 1 fully transparent, so
     * only the first shows until their alphas are changed.
     */
    private LayerDrawable rightIconDrawable, leftIconDrawable;
    private View refreshContainer;
    LinearLayout updateLayout;
    private TextView updateText;
    int pendingPosition;
    boolean pendingFlag;
    /**
     * Read from the fragment arguments in initActionBar; when true, the left icon becomes a back
     * arrow instead of the switch-circle icon.
     */
    protected boolean fromSingleFragment = false;
    protected boolean unjoined = false;
    /**
     * A non-empty tag name switches the action bar to the tagged title view and removes the right
     * button.
     */
    protected String tagName = null;
    protected String title = null;
    public boolean isUnjoined() {
        return unjoined;
    }

    public String getCircleId() {
        return circleId;
    }

    public String getTagName() {
        return tagName;
    }

    /**
     * Reset to 0 when a CircleModel event switches circles, which makes isNearTop report true.
     */
    int scrollDistance;
    private int navigationBarHeight;
    private TextView tagNameText;
    private TextView titleText;
    private View navSepLine;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans the fragment's whole life, from onCreate to onDestroy, so events
        // still arrive while the view is detached and rebuilt.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The built view is kept through a weak reference and reused while it is still alive, so
        // scroll position and list state survive a view recreation.
        if(cachedView == null || cachedView.get() == null){
            // Order matters: initActionBar reads the arguments and sets circleId before initViews
            // wires the list and refreshPosts loads posts for that id.
            super.onCreateView(inflater, container, savedInstanceState);
            initActionBar();
            initViews(inflater);
            presenter.refreshPosts();
            cachedView = new WeakReference<View>(contentView);
        }else {
            // A View can have only one parent, so the cached view is detached from its old
            // container before it is returned for reattachment.
            ViewGroup parent = (ViewGroup) cachedView.get().getParent();
            if(parent != null){
                parent.removeView(cachedView.get());
            }
        }
        return cachedView.get();
    }

    /**
     * Does nothing before initViews has created the list. The types and list are used only when a
     * new adapter is built; later calls just update the load-more state and notify a full data
     * change.
     */
    public void refreshAdapter(SparseArray<Class> viewHolderTypes, List<RecyclerItem> list, @Nullable Integer loadmoreState){
        LoadMoreAdapter loadMoreAdapter;
        if(postsRecyclerView != null){
            RecyclerView.Adapter tempAdapter = postsRecyclerView.getAdapter();
            if(tempAdapter != null && tempAdapter instanceof LoadMoreAdapter){
                loadMoreAdapter = (LoadMoreAdapter)tempAdapter;
                // A null state leaves the adapter's current load-more state unchanged.
                if(loadmoreState != null){
                    loadMoreAdapter.setLoadMoreState(loadmoreState);
                }
                loadMoreAdapter.notifyDataSetChanged();
            }else{
                loadMoreAdapter = new LoadMoreAdapter(getActivity(), viewHolderTypes, list);
                if(loadmoreState != null){
                    loadMoreAdapter.setLoadMoreState(loadmoreState);
                }
                postsRecyclerView.setAdapter(loadMoreAdapter);
            }
        }
    }

    public void initActionBar() {
        actionBarView.setBackgroundResource(R.color.transparent);
        actionBar.setTitleTextStyle(0);
        actionBar.setTitleColor(getResources().getColor(R.color.white));
        navSepLine = actionBar.findViewById(R.id.nav_sep_line);
        navSepLine.setVisibility(View.VISIBLE);
        ViewCompat.setAlpha(navSepLine, 0);
        // The cached current circle is only a default: when arguments exist, the "circleID" value
        // replaces it, and that value is null if the key is absent.
        circleId = AppCircleCache.getCurrentCircleId();
        if (getArguments() != null) {
            fromSingleFragment = getArguments().getBoolean("fromSingleFragmentActivity", false);
            unjoined = getArguments().getBoolean("unjoined", false);
            circleId = getArguments().getString("circleID");
            tagName = getArguments().getString("tagName");
        }

        ImageView leftIcon = new ImageView(context);
        Drawable[] leftDrawables = new Drawable[2];
        Drawable leftImage1 = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_switch_circle_white, null);
        Drawable leftImage2 = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_switch_circle_green, null);
        if (fromSingleFragment) {
            leftImage1 = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_back_arrow_white_user_page, null);
            leftImage2 = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_back_arrow_user_page, null);
        }
        leftDrawables[0] = leftImage1;
        leftDrawables[1] = leftImage2;
        leftIconDrawable = new LayerDrawable(leftDrawables);

        // Only layer 0 is visible at first; both images end up in the same LayerDrawable, so later
        // alpha changes cross-fade them in place.
        leftImage1.setAlpha(255);
        leftImage2.setAlpha(0);
        leftIcon.setImageDrawable(leftIconDrawable);

        FrameLayout leftIconLayout = new FrameLayout(context);
        leftIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        FrameLayout.LayoutParams lpLeft = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lpLeft.setMargins(5, 5, 5, 5);
        leftIconLayout.addView(leftIcon, lpLeft);
        actionBar.setLeftView(leftIconLayout);

        actionBar.setBackButtonClick(new BackButtonListener(this));

        // Only the untagged page gets the right button, whose clicks go to the presenter.
        if (TextUtils.isEmpty(tagName)) {
            actionBar.setRightButtonClick(presenter);
            ImageView rightIcon = new ImageView(context);
            Drawable[] drawables = new Drawable[2];
            Drawable Image1 = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_post_in_circle_white, null);
            Drawable Image2 = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_post_in_circle_green, null);

            // An unjoined circle replaces only the white image with the add icon; the green layer
            // keeps the post icon.
            if(unjoined) {
                Image1 = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_add_circle_white, null);
            }

            drawables[0] = Image1;
            drawables[1] = Image2;
            rightIconDrawable = new LayerDrawable(drawables);

            Image1.setAlpha(255);
            Image2.setAlpha(0);
            rightIcon.setImageDrawable(rightIconDrawable);
            rightIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            FrameLayout rightIconLayout = new FrameLayout(context);
            FrameLayout.LayoutParams lpRight = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lpRight.setMargins(5, 5, 5, 5);
            rightIconLayout.addView(rightIcon, lpRight);
            actionBar.setRightView(rightIconLayout);
        } else {
            View title_layout_with_tags = LayoutInflater.from(getActivity()).inflate(R.layout.view_tagged_title, null, false);
            titleText = (TextView) title_layout_with_tags.findViewById(R.id.tv_title);
            tagNameText  = (TextView) title_layout_with_tags.findViewById(R.id.tv_tag_name);
            actionBar.setTitleView(title_layout_with_tags);

            // title is filled in later by showCircle, so on first setup this is usually an empty
            // string.
            titleText.setText(title != null ? title : "");

            tagNameText.setText(tagName);
        }
    }

    /**
     * Restores the solid green bar, black title and separator line, and drops the transparent-bar
     * icons.
     */
    public void resetActionBar() {
        actionBarView.setBackgroundResource(R.color.green_light_actionbar);
        actionBar.setLeftBackImage(null);
        actionBar.setRightView(null);

        actionBar.setTitleTextStyle(0);
        actionBar.setTitle(ResourceUtil.getString(R.string.mainpage_tab_my_circle));
        actionBar.setTitleColor(getResources().getColor(R.color.black));
        actionBar.setSepLineVisible(true);
    }

    private void initViews(LayoutInflater inflater) {
        // Inflated without a parent and attached to contentContainer only after every view has
        // been looked up and configured.
        View rootView = inflater.inflate(R.layout.fragment_mainpage_my_circle, null);
        blurProfileHeadView = (ImageView) rootView.findViewById(R.id.iv_blur_mygroup_profile_head);
        profileHeadLayout = (RelativeLayout) rootView.findViewById(R.id.rl_profile_head);
        profileHeadImage = (SimpleDraweeView) rootView.findViewById(R.id.img_mygroup_profile_head);
        postCountText = (TextView) rootView.findViewById(R.id.txt_mygroup_profile_post_count);
        dividerView = (TextView) rootView.findViewById(R.id.vertical_divider);
        memberCountText = (TextView) rootView.findViewById(R.id.txt_mygroup_profile_member_count);
        descText = (TextView) rootView.findViewById(R.id.txt_mygroup_profile_desc);
        blankLayout = (FrameLayout) rootView.findViewById(R.id.mycirlce_layout_blank);
        mainLayout = (FrameLayout) rootView.findViewById(R.id.mycircle_main);
        postsRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycleview_mycircle_posts);
        itemDecoration = new CircleDividerItemDecoration(getActivity());
        postsRecyclerView.addItemDecoration(itemDecoration);

        refreshContainer = rootView.findViewById(R.id.container_mycircle_refresh);
        updateLayout = (LinearLayout) rootView.findViewById(R.id.mycircle_update);
        updateText = (TextView) rootView.findViewById(R.id.mycircle_update_txt);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        postsRecyclerView.setLayoutManager(linearLayoutManager);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefreshlayout_mycircle_posts);
        refreshLayout.setColorSchemeResources(R.color.green_normal);
        refreshLayout.setEnabled(true);
        // Pull-to-refresh gestures are handled by the presenter.
        refreshLayout.setOnRefreshListener(presenter);

        // This is the same manager set above; the scroll listener needs it to read item positions.
        LinearLayoutManager layoutManager = (LinearLayoutManager) postsRecyclerView.getLayoutManager();
        postsRecyclerView.addOnScrollListener(new ScrollListener(this, layoutManager));

        contentContainer.addView(rootView);
    }

    final void updateRefreshEnabled() {
        // Swipe-to-refresh is disabled whenever the list is scrolled, so a downward drag inside
        // the list scrolls instead of refreshing.
        if (this.scrollOffset == 0) {
            this.refreshLayout.setEnabled(true);
        } else {
            this.refreshLayout.setEnabled(false);
        }
    }

    // Fades the header views out as the list scrolls towards the collapsed header
    final void updateHeaderAlpha() {
        // The three denominators make the header image fade fastest, the counts next and the
        // description last. For example, with scrollRange 300 and currentScroll 94: 94/188 = 0.5,
        // 94/244 ≈ 0.385, 94/300 ≈ 0.313.
        float percent1 = (float) this.currentScroll / (float) (this.scrollRange - 112);
        float percent2 = (float) this.currentScroll / (float) (this.scrollRange - 56);
        float percent3 = (float) this.currentScroll / (float) this.scrollRange;
        if (percent1 > 1.0F) {
            percent1 = 1.0F;
        }

        if (percent2 > 1.0F) {
            percent2 = 1.0F;
        }

        if (percent3 > 1.0F) {
            percent3 = 1.0F;
        }

        // Clamped progress is turned into opacity. With the numbers above, the image alpha is 0.5,
        // the counts ≈ 0.615 and the description ≈ 0.687; past the range, each reaches 0.
        percent1 = 1.0F - percent1;
        percent2 = 1.0F - percent2;
        percent3 = 1.0F - percent3;
        ViewHelper.setAlpha(this.profileHeadImage, percent1);
        ViewHelper.setAlpha(this.postCountText, percent2);
        ViewHelper.setAlpha(this.dividerView, percent2);
        ViewHelper.setAlpha(this.memberCountText, percent2);
        ViewHelper.setAlpha(this.descText, percent3);
    }

    public void showCircle(CircleModel circle) {
        if (TextUtils.isEmpty(tagName)) {
            actionBar.setTitle(circle.getName());
        } else {
            titleText.setText(circle.getName());

            tagNameText.setText(tagName);

            title = circle.getName();
        }

        navigationBarHeight = (int) ResourceUtil.getDimension(R.dimen.navigationbar_height);

        // Passing 0 for both specs means MeasureSpec.UNSPECIFIED, so the header reports its
        // natural height even before any layout pass.
        profileHeadLayout.measure(0, 0);

        headerHeight = profileHeadLayout.getMeasuredHeight();


        // For example, a 700 px header and a 150 px navigation bar give a range of 550 and a
        // minimum header translation of -550.
        this.scrollRange = this.headerHeight - this.navigationBarHeight;
        this.headerTranslationMin = -this.scrollRange;
        // The range is stored on the model before it is passed to the presenter as the list's
        // header item.
        circle.setFakeHeight(this.scrollRange);
        presenter.addProfileHeader(circle);

        // Requests a 200x200 version of the circle image.
        Uri coverUri = ImageUrlBuilder.buildUri(circle.getImageID(), 200, 200);

        this.profileHeadImage.setImageURI(coverUri);

        ImageControllerListener controllerListener = new ImageControllerListener(this, coverUri);

        // Passing the old controller lets Fresco reuse it, and the listener receives the load
        // result for the same URI.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(coverUri)
                .setTapToRetryEnabled(true)
                .setOldController(this.profileHeadImage.getController())
                .setControllerListener(controllerListener)
                .build();
        profileHeadImage.setController(controller);
        // The tag lets the presenter's click handler get the circle from the clicked view.
        profileHeadImage.setTag(circle);
        profileHeadImage.setOnClickListener(presenter);

        // The counts are formatted by NumberFormatter and shown after a fixed label prefix.
        this.postCountText.setText("帖子 " + NumberFormatter.format(circle.getPostCount()));
        this.dividerView.setVisibility(View.VISIBLE);
        this.memberCountText.setText("成员 " + NumberFormatter.format(circle.getMemberCount()));
        this.descText.setText(circle.getIntro());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        String j = circleId;
        // The result here is overridden straight away by updateRefreshEnabled, so the final
        // enabled state depends on scrollOffset alone.
        this.refreshLayout.setEnabled(!TextUtils.isEmpty(j));
        updateRefreshEnabled();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The isRecycled check prevents recycling the same bitmap twice.
        if (profileBitmap != null && !profileBitmap.isRecycled()) {
            profileBitmap.recycle();
            profileBitmap = null;
        }
        System.gc();
    }

    @Override
    public void initPresenter() {
        presenter = new MyCirclePresenter(this);
    }

    public void onEventMainThread(CircleModel eventWithPosts) {
        // An EventWithoutPosts is posted on every CircleModel event, before the model is checked.
        EventWithoutPosts e = new EventWithoutPosts();
        EventBus.getDefault().post(e);
        // A named circle with the action bar ready switches the page: new title and id, reloaded
        // posts, list back at the top and scrollDistance cleared.
        if (eventWithPosts != null && eventWithPosts.getName() != null && actionBar != null) {
            actionBar.setTitle(eventWithPosts.getName());
            circleId = eventWithPosts.getId();
            presenter.refreshPosts();
            postsRecyclerView.scrollToPosition(0);
            scrollDistance = 0;
        } else if (TextUtils.isEmpty(eventWithPosts.getId())) {
            presenter.refreshPosts();
        }
    }

    public void showRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
    }

    public void hideRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    public void scrollToTop(){
        // Smoothly scrolls to adapter position 0, which is the profile header item.
        postsRecyclerView.getLayoutManager().smoothScrollToPosition(postsRecyclerView,null,0);
    }

    public boolean isNearTop() {
        // Counts as near the top within 10 px in either direction; for example, -7 gives true and
        // 12 gives false.
        return Math.abs(scrollDistance) < 10;
    }

    public void onHeaderReset() {
    }

    public void hideList() {
        refreshLayout.setVisibility(View.INVISIBLE);
    }

    public void showList() {
        refreshLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The blank view and the main layout are shown one at a time: each of these two methods shows
     * one and removes the other from layout.
     */
    public void showBlankView() {
        blankLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
    }

    public void showMainView() {
        blankLayout.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
    }

    public void showUpdateBanner(boolean showUpdate, int postUpdateCount) {
        if (showUpdate) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityHelper.dpToPx(39));
            // The banner sits just below the collapsed header: the top margin is scrollRange plus
            // 55 dp, with 10 px side margins.
            lp.setMargins(10, scrollRange + DensityHelper.dpToPx(55), 10, 0);
            updateLayout.setLayoutParams(lp);
            // Counts above 20 are capped; for example, 35 updates show as "20+", while 20 shows
            // the exact number.
            if (postUpdateCount <= 20) {
                updateText.setText(postUpdateCount + "条更新");
            } else {
                updateText.setText("20+条更新");
            }
            updateLayout.setVisibility(View.VISIBLE);
            // The hide task runs 2000 ms later on the looper of the thread that called this
            // method.
            new Handler().postDelayed(new UpdateBannerHideTask(this), 2000);
        } else {
            updateLayout.setVisibility(View.GONE);
        }
    }
}
