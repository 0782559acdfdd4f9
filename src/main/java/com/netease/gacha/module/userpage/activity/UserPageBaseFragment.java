/*
 * Builds a user profile screen: a header that collapses over a ViewPager of tab fragments, with
 * pull-to-refresh that reloads user info through the presenter. showUserInfo fills the header
 * views and passes the model to the first two tab presenters. Each of those reports back through
 * onLoadComplete, and after two reports the refresh spinner and loading dialog are dismissed. Tab
 * lists report scrolling to onRecyclerScrolled, which turns list position into a scroll distance.
 * From that distance it slides the header up to minTranslationY, cross-fades the user info block
 * with the nickname title, and allows pull-to-refresh only while the header is fully down.
 * Subclasses fill tabTitles and tabFragments in initContentView, which runs before the adapter is
 * built.
 */
package com.netease.gacha.module.userpage.activity;

import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.CollectionUtil;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.view.viewpagerforslider.SlidingTabLayout;
import com.netease.gacha.common.widget.MenuPopupWindow;
import com.netease.gacha.model.ModifyUserInfoModel;
import com.netease.gacha.module.base.activity.BaseActionBarFragment;
import com.netease.gacha.module.userpage.model.EventReloadUserInfo;
import com.netease.gacha.module.userpage.presenter.UserPageInfoContract;
import com.netease.gacha.module.userpage.tab.TabBaseFragment;
import com.netease.gacha.module.userpage.tab.presenter.TabBasePresenter;
import com.netease.gacha.network.ImageUrlBuilder;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class UserPageBaseFragment<T extends UserPageInfoContract> extends BaseActionBarFragment<T> implements
        ViewPager.OnPageChangeListener, UserPageScrollListener, TabBasePresenter.LoadCallback {

    /**
     * Passed to setOffscreenPageLimit, so two pages on each side of the current one stay alive.
     */
    private static int preloadLimit = 2;
    public List<TabBaseFragment> tabFragments = new ArrayList<>();
    protected SlidingTabAdapter tabAdapter;
    protected MenuPopupWindow titleBarWidget;
    protected SwipeRefreshLayout refreshLayout;
    protected String[] tabTitles;
    protected SlidingTabLayout tabLayout;
    protected ViewPager viewPager;
    protected int minHeaderHeight;
    protected int minTranslationY;
    private int headerHeight;
    protected View navSepLine;
    protected SimpleDraweeView avatarView;
    protected ImageView sexIcon;
    protected TextView introView;
    protected TextView nicknameView;
    protected TextView fansView;
    protected TextView fansCountView;
    protected TextView interestView;
    protected TextView interestCountView;
    protected int initialTab;
    /**
     * Counts onLoadComplete calls since the last reset; the refresh ends when it reaches 2.
     */
    int loadedTabCount = 0;
    int lastScrollY = 0;
    /**
     * Running total of header scroll built from scroll deltas; 0 means the header is fully
     * expanded, which the pager touch listener checks before re-enabling refresh.
     */
    protected int headerScrollY;
    /**
     * Refreshing state sampled on the previous scroll callback; prevRefreshing holds the sample
     * before it.
     */
    boolean wasRefreshing = false;
    boolean prevRefreshing = false;
    private View headerView;
    private View userInfoView;

    protected void initNavigationBar() {
        navigationBarContainer.setBackgroundResource(R.color.transparent);
        navigationBar.setTitleColor(ResourceUtil.getColor(R.color.black));
        navigationBar.setLeftImageResource(R.drawable.ic_back_arrow_white);
        navigationBar.setLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        this.navSepLine = navigationBar.findViewById(R.id.nav_sep_line);
        this.navSepLine.setVisibility(View.GONE);
    }

    protected void initView(LayoutInflater inflater) {
        // Inflated with no parent and then added to contentView by hand.
        View view = inflater.inflate(R.layout.fragment_mainpage_user_page, null);
        contentView.addView(view);

        minHeaderHeight = getResources().getDimensionPixelSize(R.dimen.userpage_min_header_height);
        headerHeight = getResources().getDimensionPixelSize(R.dimen.userpage_header_height);
        // Lets the header slide up until only the navigation bar height of it stays visible, e.g.
        // a 200 px minimum header with a 56 px bar gives -144.
        minTranslationY = -minHeaderHeight + (int) ResourceUtil.getDimension(R.dimen.navigationbar_height);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.layout_refresh);
        refreshLayout.setColorSchemeResources(R.color.green_normal);
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadUserInfo();
            }
        });
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.layout_sliding_tab);
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        viewPager.setOffscreenPageLimit(preloadLimit);
        // A horizontal drag on the pager disables pull-to-refresh so the swipe is not taken as a
        // refresh. On release or cancel, refresh is re-enabled only if the header is fully down.
        // Returning false lets the pager still handle the event.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        if (headerScrollY == 0) {
                            refreshLayout.setEnabled(true);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        refreshLayout.setEnabled(false);
                        break;
                }
                return false;
            }
        });

        // Must run before the adapter is created, since the adapter reads tabTitles and
        // tabFragments.
        initContentView();

        tabAdapter = new SlidingTabAdapter(getFragmentManager(), CollectionUtil.toArrayList(tabTitles), tabFragments);
        tabAdapter.setScrollTabHolder(this);
        viewPager.setAdapter(tabAdapter);
        tabLayout.setCustomTabView(R.layout.view_user_page_tab, R.id.txt_tab_title);
        tabLayout.setSelectedIndicatorColors(ResourceUtil.getColor(R.color.tab_green_underline));
        tabLayout.setViewPager(viewPager);
        tabLayout.setDistributeEvenly(false);
        tabLayout.setTabPadding(0);
        tabLayout.setTabViewTextColor(ResourceUtil.getResources().getColorStateList(R.color.selector_user_page_slide));
        tabLayout.setOnPageChangeListener(this);
        // Without arguments, initialTab keeps its default of 0.
        if (getArguments() != null) {
            initialTab = getArguments().getInt("index");
        }

        headerView = view.findViewById(R.id.layout_header);
        initUserInfoViews(headerView);
        userInfoView = view.findViewById(R.id.layout_user_info);

        // Centres the dialog horizontally and vertically in the area below 309dp. For example, at
        // 3x density 309dp is 927 px, and with a 1920 px long side y = 927 + 496 = 1423.
        DialogUtil.showPositionedLoadingDialog(context, ScreenUtil.getScreenWidth() / 2, ScreenUtil.dpToPx(309.0F) + (ScreenUtil.getLongSide() - ScreenUtil.dpToPx(309.0F)) / 2,
                R.style.loadingCenterDialog);
    }

    private void initUserInfoViews(View view) {
        avatarView = (SimpleDraweeView) view.findViewById(R.id.draweeview_user_page_avatar);
        sexIcon = (ImageView) view.findViewById(R.id.img_sex);
        introView = (TextView) view.findViewById(R.id.txt_user_intro);

        // The nickname view is created in code, not taken from the layout, because showUserInfo
        // installs it as the navigation bar title.
        nicknameView = new TextView(getActivity());
        nicknameView.setTextSize(18);
        nicknameView.setTextColor(Color.BLACK);
        nicknameView.setSingleLine(true);
        nicknameView.setMaxWidth(320);
        nicknameView.setMaxEms(10);
        nicknameView.setEllipsize(TextUtils.TruncateAt.END);

        fansView = (TextView) view.findViewById(R.id.tv_user_fans);
        fansCountView = (TextView) view.findViewById(R.id.tv_user_fans_no);

        interestView = (TextView) view.findViewById(R.id.tv_user_interest);
        interestCountView = (TextView) view.findViewById(R.id.tv_user_interest_no);

        // The presenter is cast to a click listener, so the presenter must implement
        // View.OnClickListener or this throws ClassCastException.
        fansView.setOnClickListener((View.OnClickListener) presenter);
        fansCountView.setOnClickListener((View.OnClickListener) presenter);
        interestView.setOnClickListener((View.OnClickListener) presenter);
        interestCountView.setOnClickListener((View.OnClickListener) presenter);
    }

    public void loadBackground(String backgroundImagePath) {
        // The 50x50 thumbnail is written into avatarView, the same view that showUserInfo fills
        // with the 108x108 avatar.
        Uri backgroundUri = ImageUrlBuilder.getScaledThumbnailUri(backgroundImagePath, 50, 50);
        avatarView.setImageURI(backgroundUri);
    }

    public void showUserInfo(ModifyUserInfoModel modifyUserInfoModel) {
        nicknameView.setText(modifyUserInfoModel.getNickname());
        navigationBar.setTitleView(nicknameView);
        avatarView.setImageURI(ImageUrlBuilder.getScaledThumbnailUri(modifyUserInfoModel.getAvatarID(),
                108, 108));
        // A sex value other than 0, 1 or 2 leaves sexId at 0, so no sex drawable is shown.
        int sexId = 0;
        switch (modifyUserInfoModel.getSex()) {
            case 0:
                sexId = R.drawable.ic_sex_unknown;
                break;
            case 1:
                sexId = R.drawable.ic_sex_male;
                break;
            case 2:
                sexId = R.drawable.ic_sex_female;
                break;
        }
        sexIcon.setImageResource(sexId);
        // A null or empty intro leaves whatever text introView already had.
        if (modifyUserInfoModel.getIntro() != null && !modifyUserInfoModel.getIntro().equals("")) {
            introView.setText(modifyUserInfoModel.getIntro());
        }
        // Produces the label, two spaces, then the count.
        fansCountView.setText(getString(R.string.userpage_followme) + "  " + modifyUserInfoModel.getFanCount());
        interestCountView.setText(getString(R.string.userpage_myfollow) + "  " + modifyUserInfoModel.getInterestCount());

        // The subclass hook runs before the tab presenters refresh.
        onUserInfoBound(modifyUserInfoModel);

        // Requires at least two tab fragments. Each refresh calls back into onLoadComplete on this
        // fragment.
        tabFragments.get(0).getPresenter().setUserInfo(modifyUserInfoModel);
        tabFragments.get(0).getPresenter().refresh(this);
        tabFragments.get(1).getPresenter().setUserInfo(modifyUserInfoModel);
        tabFragments.get(1).getPresenter().refresh(this);
    }

    @Override
    public void onLoadComplete(boolean hasData) {
        // Synchronized because the two tab callbacks share the counter. The first completion gives
        // 1; the second gives 2, which stops the refresh and resets the counter to 0 for the next
        // reload. Each call also clears the shared TabBaseFragment.loadingMore flag.
        synchronized (this) {
            TabBaseFragment.loadingMore = false;
            loadedTabCount++;
            if (loadedTabCount == 2) {
                stopRefresh();
                DialogUtil.dismissLoadingDialog();
                loadedTabCount = 0;
            }
        }
    }

    public void stopRefresh() {
        refreshLayout.setRefreshing(false);
        DialogUtil.dismissLoadingDialog();
    }

    /**
     * 0 shows the user info block fully and hides the nickname title; 1 does the opposite.
     */
    protected void updateHeaderAlpha(float alpha) {
        userInfoView.setAlpha(1 - alpha);
        nicknameView.setAlpha(alpha);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // valueAt takes an index into the registered fragments, not a key. The selected tab is
        // told where the header bottom is (height plus a negative translation) when it is empty or
        // the other tab is empty. The 1 - position lookup assumes exactly two tabs.
        UserPageScrollListener currentListener = tabAdapter.getRegisteredFragments().valueAt(position);
        if (currentListener != null && headerView != null && (tabFragments.get(position).getItemCount() == 0
                || (tabFragments.get(position).getItemCount() != 0 &&
                tabFragments.get(1 - position).getItemCount() == 0))) {
            currentListener.onScrollTopChanged((int) (headerView.getHeight() + ViewHelper.getTranslationY(headerView)));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onRecyclerScrolled(RecyclerView view, int dx, int dy, int firstVisibleItemPosition, int tabPosition) {
        // While refreshing, and on the first callback after refreshing ends, the distance is
        // treated as 0 and the list is held at its top.
        int scrollY = getScrollDistance(view);
        prevRefreshing = wasRefreshing;
        wasRefreshing = refreshLayout.isRefreshing();
        if (prevRefreshing) {
            scrollY = 0;
        }
        if (prevRefreshing || refreshLayout.isRefreshing()) {
            view.getLayoutManager().scrollToPosition(0);
        }
        // Pull-to-refresh is allowed only when the list is at its top.
        if (scrollY == 0 && !refreshLayout.isEnabled()) {
            refreshLayout.setEnabled(true);
        } else if (scrollY > 0 && refreshLayout.isEnabled()) {
            refreshLayout.setEnabled(false);
        }

        int scrollDelta = scrollY - lastScrollY;
        lastScrollY = scrollY;
        // A negative total is clamped to 0 on the next callback, and that callback's delta is
        // dropped.
        if (headerScrollY < 0) {
            headerScrollY = 0;
        } else {
            headerScrollY += scrollDelta;
        }
        if (!refreshLayout.isRefreshing()) {
            // Integer division: with headerHeight 600 the divisor is 400, so headerScrollY 200
            // gives alpha 0.5. Values past 400 are capped at 1.
            float newAlpha = (float) headerScrollY / (headerHeight * 2 / 3);
            updateHeaderAlpha(newAlpha > 1 ? 1 : newAlpha);
        }
        // Only the visible tab moves the header, so scrolling in an offscreen tab does not shift
        // it.
        if (viewPager.getCurrentItem() == tabPosition) {
            // E.g. scrollY 100 gives -100, while scrollY 500 with minTranslationY -144 stops at
            // -144.
            ViewHelper.setTranslationY(headerView, Math.max(-scrollY, minTranslationY));
        }
        // This overrides the earlier enable decisions: refresh is enabled exactly when the header
        // is not shifted up.
        if (ViewHelper.getTranslationY(headerView) < 0) {
            refreshLayout.setEnabled(false);
        } else {
            refreshLayout.setEnabled(true);
        }
        // The quotient is 0 only when headerScrollY is 0; in that state, with refresh disabled,
        // the nickname title is forced fully visible.
        if (((float) headerScrollY / TabBasePresenter.pageSize) == 0 && !refreshLayout.isEnabled()) {
            updateHeaderAlpha(1f);
        }
    }

    @Override
    public void onScrollTopChanged(int scrollY) {
    }

    /**
     * Estimates how far the list has scrolled as headerHeight plus the offset of content above the
     * top child. The item position is used only on tab 0; other tabs count from position 0. Past
     * the first item, 30dp plus (position - 1) times the second child's height is added. For
     * example, position 3, child height 200, 30dp = 90 px, and top -50 give headerHeight + 540. An
     * empty list returns 0.
     */
    public int getScrollDistance(RecyclerView recyclerView) {
        View topChild = recyclerView.getChildAt(0);
        if (topChild != null) {
            int firstVisiblePos = 0;
            if (viewPager != null && viewPager.getCurrentItem() == 0) {
                firstVisiblePos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            }
            int topChildTop = topChild.getTop();
            int itemHeight = -(int) ViewHelper.getTranslationY(recyclerView.getChildAt(0));
            if (firstVisiblePos > 0) {
                itemHeight += ScreenUtil.dpToPx(30);
                if (recyclerView.getChildAt(1) != null) {
                    int realHeight = recyclerView.getChildAt(1).getHeight();
                    itemHeight += (firstVisiblePos - 1) * realHeight;
                }
            }
            return headerHeight + (itemHeight - topChildTop);
        }
        return 0;
    }

    /**
     * Reloads user info with a loading dialog whenever an EventReloadUserInfo event arrives.
     */
    public void onEventMainThread(final EventReloadUserInfo event) {
        // Shows a loading dialog before reloading, which onLoadComplete later dismisses.
        DialogUtil.showLoadingDialog(context);
        presenter.loadUserInfo();
    }

    /**
     * Called from showUserInfo once the header has been bound.
     */
    protected abstract void onUserInfoBound(ModifyUserInfoModel model);

    /**
     * Runs inside initView before the tab adapter is built.
     */
    protected abstract void initContentView();
}
