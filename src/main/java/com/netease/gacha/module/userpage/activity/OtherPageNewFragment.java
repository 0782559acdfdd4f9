/*
 * Builds the profile page for another user. A swipe-to-refresh container holds a two-page header
 * pager (profile card and circles) and a three-tab content pager. The presenter loads the user
 * info into showUserInfo, which binds the header, sets the bottom follow button and asks each tab
 * presenter to reload; the tabs then report back through onLoadComplete. Scroll callbacks from the
 * tab lists move and fade the header, tint the navigation bar, toggle pull-to-refresh and slide
 * the follow button in and out. Follow state is kept in step through EventBus events, so the
 * fragment registers in onCreate and unregisters in onDestroy.
 */
package com.netease.gacha.module.userpage.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.network.ImageUrlBuilder;
import com.netease.gacha.network.ResultCallback;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.CollectionUtil;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.view.viewpager.ViewPagerAdapter;
import com.netease.gacha.common.view.viewpagerforslider.SlidingTabLayout;
import com.netease.gacha.common.widget.MenuPopupWindow;
import com.netease.gacha.model.CircleModel;
import com.netease.gacha.model.ModifyUserInfoModel;
import com.netease.gacha.module.dynamic.event.JsEvent;
import com.netease.gacha.module.dynamic.event.TagEvent;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.mycircles.activity.MyCircleActivity;
import com.netease.gacha.module.share.BaseShareHelper;
import com.netease.gacha.module.userpage.request.DelInterestRequest;
import com.netease.gacha.module.userpage.model.EventRequestAddFocus;
import com.netease.gacha.module.userpage.model.EventRequestRemoveFocus;
import com.netease.gacha.module.userpage.model.EventScrollingModel;
import com.netease.gacha.module.userpage.model.FocusModel;
import com.netease.gacha.module.userpage.presenter.OtherPagePresenter;
import com.netease.gacha.module.userpage.presenter.UserPageInfoPresenter;
import com.netease.gacha.module.userpage.tab.TabBaseFragment;
import com.netease.gacha.module.userpage.tab.presenter.TabBasePresenter;
import com.nineoldandroids.view.ViewHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OtherPageNewFragment extends OtherPageFragment {
    /**
     * Sent with the unfollow request and recorded as the page source before a circle is opened; it
     * is the same value onCreate passes to AppSettings.setPageFrom.
     */
    private static String sourceId = "8";
    private TextView msgText;
    private View msgButton;
    /**
     * True while hideAnimator runs and cleared in its end listener, so repeated scroll callbacks
     * don't restart the hide animation; msgShowing does the same for showAnimator.
     */
    private boolean msgHiding;
    private boolean msgShowing;
    /**
     * Refresh layout's enabled state, captured on touch down on either pager and put back on
     * release only when the header is not scrolled.
     */
    private boolean savedRefreshEnabled;
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;

    private View headerLayout;
    private LinearLayout circlesLayout;
    private View dotLayout;
    private ViewPager viewPager2;
    private ViewPager headerPager;
    /**
     * Pages of the header pager: index 0 is the profile card, index 1 the circles card.
     * HeaderPagerAdapter reads this list directly, so a new adapter is set after each change to
     * it.
     */
    private List<View> headerViews = new ArrayList<>();
    /**
     * Full header height in pixels. It is added to every scroll distance and is the base of the
     * header fade.
     */
    private int headerHeight2;
    private ModifyUserInfoModel userInfo;
    /**
     * When false, showUserInfo only rebinds the header and button and finishes loading instead of
     * reloading the tabs. removeFocus clears it just around its own showUserInfo call.
     */
    private boolean shouldRefreshTabs = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here, with onDestroy unregistering, keeps the onEventMainThread handlers
        // active for the fragment's whole lifetime, not only while it is visible.
        EventBus.getDefault().register(this);
        AppSettings.setPageFrom("8");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        tabTitles = new String[]{ResourceUtil.getString(R.string.tab_post_number), ResourceUtil.getString(R.string.tab_post_number)};

        initNavigationBar();
        return view;
    }

    /**
     * Inflates the page into contentView, builds both header pages, wires refresh, the tab pager,
     * the header pager and their touch handling, then binds the profile views. It ends by showing
     * a loading dialog that showUserInfo or onLoadComplete dismisses.
     */
    private void initViews(LayoutInflater inflater) {
        //初始化View,增加Tab栏
        View view = inflater.inflate(R.layout.fragment_mainpage_user_page_new_other, null);
        contentView.addView(view);
        //增加第一个header
        View headerView = inflater.inflate(R.layout.item_user_page_head_notab, null);
        // The circles page is built here so that initUserInfoViews captures its circlesLayout,
        // which setCircles fills later.
        View circleHeader = inflater.inflate(R.layout.item_user_page_head_circle, null);
        initUserInfoViews(circleHeader);
        headerViews.add(headerView);
        //增加第二个header
        headerViews.add(circleHeader);
        //刷新Layout
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.layout_refresh);
        refreshLayout.setColorSchemeResources(R.color.green_normal);
        refreshLayout.setEnabled(true);
        // Pull-to-refresh reloads only the user info. The tabs are reloaded from showUserInfo
        // while shouldRefreshTabs is true.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((UserPageInfoPresenter) presenter).loadUserInfo();
            }
        });
        //填内容
        viewPager2 = (ViewPager) view.findViewById(R.id.pager);
        // Refresh is disabled while a finger moves across the tab pager, so a sideways drag is not
        // taken as a pull-to-refresh. Returning isRefreshing() consumes touches during a refresh,
        // so tabs can't be swiped then.
        viewPager2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        savedRefreshEnabled = refreshLayout.isEnabled();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        refreshLayout.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (headerScrollY == 0) {
                            refreshLayout.setEnabled(savedRefreshEnabled);
                        }
                        break;
                }
                return refreshLayout.isRefreshing();
            }
        });

        // Must run before the adapter is built, because it fills tabFragments, which the adapter
        // receives.
        initContentView();

        tabAdapter = new SlidingTabAdapter(getFragmentManager(), CollectionUtil.toArrayList(new String[]{"帖子", "相册", "G单"}), tabFragments);
        tabAdapter.setScrollTabHolder(this);
        viewPager2.setAdapter(tabAdapter);
        // A limit of 3 keeps all three tab fragments alive, so their lists and scroll state
        // survive tab switches.
        viewPager2.setOffscreenPageLimit(3);

        tabLayout = (SlidingTabLayout) view.findViewById(R.id.layout_sliding_tab);
        tabLayout.setCustomTabView(R.layout.view_user_page_tab, R.id.txt_tab_title);
        tabLayout.setViewPager(viewPager2);
        tabLayout.setDistributeEvenly(false);
        tabLayout.setTabPadding(0);
        tabLayout.setTabViewTextColor(ResourceUtil.getResources().getColorStateList(R.color.selector_user_page_slide));
        tabLayout.setOnPageChangeListener(this);
        tabLayout.setSelectedIndicatorColors(ResourceUtil.getColor(R.color.tab_green_underline));
        tabLayout.setCustomTabTitle(0, tabTitles[0]);
        tabLayout.setCustomTabTitle(1, tabTitles[1]);
        tabLayout.setCustomTabTitle(2, tabTitles[2]);
        // The "index" argument picks the starting tab. Without arguments, initialTab keeps the
        // value the base class gave it.
        if (getArguments() != null) {
            initialTab = getArguments().getInt("index");
        }
        viewPager2.setCurrentItem(initialTab);

        //上滑header view
        dotLayout = view.findViewById(R.id.ll_user_dot);
        headerLayout = view.findViewById(R.id.layout_header);
        headerPager = (ViewPager) headerLayout.findViewById(R.id.vp_userpage_header);
        headerPager.setAdapter(new HeaderPagerAdapter());
        headerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Two dot views mirror the header page: the selected page's dot gets the solid
                // shape and the other gets the faded one.
                if (position == 0) {
                    view.findViewById(R.id.tv_user_first_dot).setBackgroundResource(R.drawable.shape_dot_gray_88);
                    view.findViewById(R.id.tv_user_second_dot).setBackgroundResource(R.drawable.shape_dot_gray_alpha_50);
                } else if (position == 1) {
                    view.findViewById(R.id.tv_user_first_dot).setBackgroundResource(R.drawable.shape_dot_gray_alpha_50);
                    view.findViewById(R.id.tv_user_second_dot).setBackgroundResource(R.drawable.shape_dot_gray_88);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Same refresh handling as the tab pager, but it returns false, so the header pager always
        // handles its own swipes.
        headerPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        savedRefreshEnabled = refreshLayout.isEnabled();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        refreshLayout.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (headerScrollY == 0) {
                            refreshLayout.setEnabled(savedRefreshEnabled);
                        }
                        break;
                }
                return false;
            }
        });
        initUserViews(headerView);


        //底部消息框
        msgButton = view.findViewById(R.id.bt_msg);
        msgText = (TextView) view.findViewById(R.id.tv_msg);
        // The dialog is centred horizontally, and vertically midway between 309dp and the screen's
        // long side. Example: at 3x density 309dp is 927px, so on a 1920px long side y is about
        // 927 + 993/2 ≈ 1423.
        DialogUtil.showPositionedLoadingDialog(context,
                ScreenUtil.getScreenWidth() / 2, ScreenUtil.dpToPx(309.0f) + (ScreenUtil.getLongSide() - ScreenUtil.dpToPx(309.0f)) / 2, R.style.loadingCenterDialog);
    }

    private void initUserInfoViews(View userInfoView) {
        circlesLayout = (LinearLayout) userInfoView.findViewById(R.id.ll_user_circles);
    }

    private void initUserViews(View headerView) {
        avatarView = (SimpleDraweeView) headerView.findViewById(R.id.draweeview_user_page_avatar);
        sexIcon = (ImageView) headerView.findViewById(R.id.img_sex);
        introView = (TextView) headerView.findViewById(R.id.txt_user_intro);

        // The nickname view is built in code because showUserInfo installs it as the navigation
        // bar's title view. It is one line, capped at 10 ems and 320px, and ellipsized at the end.
        nicknameView = new TextView(getActivity());
        nicknameView.setTextSize(18.0f);
        nicknameView.setTextColor(Color.BLACK);
        nicknameView.setSingleLine(true);
        nicknameView.setMaxWidth(320);
        nicknameView.setMaxEms(10);
        nicknameView.setEllipsize(TextUtils.TruncateAt.END);

        fansView = (TextView) headerView.findViewById(R.id.tv_user_fans);
        fansCountView = (TextView) headerView.findViewById(R.id.tv_user_fans_no);
        interestView = (TextView) headerView.findViewById(R.id.tv_user_interest);
        interestCountView = (TextView) headerView.findViewById(R.id.tv_user_interest_no);

        // The presenter is the click listener for both fan and follow labels and their counts, and
        // tells them apart by view.
        fansView.setOnClickListener(presenter);
        fansCountView.setOnClickListener(presenter);
        interestView.setOnClickListener(presenter);
        interestCountView.setOnClickListener(presenter);
    }

    @Override
    protected void initView(LayoutInflater inflater) {
        // minTranslationY is the furthest the header may move up: the negative min header height
        // plus the navigation bar height. Example: 600px and 150px give -450.
        minHeaderHeight = getResources().getDimensionPixelSize(R.dimen.myuserpage_min_header_height);
        headerHeight2 = getResources().getDimensionPixelSize(R.dimen.userpage_header_height);
        minTranslationY = -minHeaderHeight + (int) ResourceUtil.getDimension(R.dimen.navigationbar_height);

        tabTitles = new String[]{"帖子", "相册", "G单"};
        // initAnimators must come after initViews, because the animators target msgButton, which
        // is only found in initViews.
        initViews(inflater);
        initAnimators();

        tabTitles = new String[]{"帖子", "相册", "G单"};
    }

    @Override
    protected void initNavigationBar() {
        // The bar starts transparent so the header shows through. updateHeaderAlpha turns it white
        // once the header has fully faded.
        navigationBarContainer.setBackgroundResource(R.color.transparent);
        navigationBar.setTitleColor(ResourceUtil.getColor(R.color.black));

        navSepLine = navigationBar.findViewById(R.id.nav_sep_line);
        navSepLine.setVisibility(View.GONE);
        navigationBar.setLeftImageResource(R.drawable.ic_back_arrow);
        navigationBar.setLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        navigationBar.setRightImageResource(R.drawable.ic_msg_say_green);
        navigationBar.setRightButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests in default mode get the login dialog instead of the chat.
                if (AppSettings.isDefaultMode()) {
                    LoginActivity.showDialog(v.getContext());
                } else {
                    TrackUtil.trackEventByIds(R.string.track_eventId_send_letter_to_others,
                            R.string.track_category_other, R.string.track_blank);
                    startChat();
                }
            }
        });
    }

    @Override
    protected void initContentView() {

        // When the fragment manager holds exactly four fragments, the tab fragments already
        // created for the pager are reused. They are looked up by the "android:switcher:<pager
        // id>:<position>" tag format the support FragmentPagerAdapter uses, which keeps their
        // data. Otherwise three fresh tabs are created in positions 0 to 2.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        //Fragment中间切换回来保留数据
        List<Fragment> fragments = fm.getFragments();
        if (fragments != null && fragments.size() == 4) {
            tabFragments.clear();
            tabFragments.add((TabBaseFragment) fm.findFragmentByTag("android:switcher:" + R.id.pager + ":0"));
            tabFragments.add((TabBaseFragment) fm.findFragmentByTag("android:switcher:" + R.id.pager + ":1"));
            tabFragments.add((TabBaseFragment) fm.findFragmentByTag("android:switcher:" + R.id.pager + ":2"));
        } else {
            tabFragments.clear();
            tabFragments.add(TabBaseFragment.createTab(this, 0, 0));
            tabFragments.add(TabBaseFragment.createTab(this, 3, 1));
            tabFragments.add(TabBaseFragment.createTab(this, 4, 2));
        }
    }

    /**
     * Empty hook, called at the end of showUserInfo after all header views are bound.
     */
    @Override
    protected void onUserInfoBound(ModifyUserInfoModel userInfo) {

    }

    @Override
    protected void updateHeaderAlpha(float alpha) {
        // Only the current header page fades: alpha 0 leaves it opaque and alpha 1 hides it. The
        // navigation bar turns white only at exactly 1.
        headerViews.get(headerPager.getCurrentItem()).setAlpha(1 - alpha);

        if (alpha < 1.0) {
            navigationBar.setBackgroundColor(Color.TRANSPARENT);
        } else {
            navigationBar.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public void showUserInfo(ModifyUserInfoModel userInfo) {
        // Kept so removeFocus can change its interest state and bind it again.
        this.userInfo = userInfo;
        nicknameView.setText(userInfo.getNickname());
        BaseShareHelper.setUserName(userInfo.getNickname());
        navigationBar.setTitleView(nicknameView);
        // Closes the loading dialog opened in initViews.
        DialogUtil.dismissLoadingDialog();
        avatarView.setImageURI(ImageUrlBuilder.getScaledThumbnailUri(userInfo.getAvatarID(), 108, 108));
        avatarView.setOnClickListener(presenter);

        int res;
        // Sex codes 0, 1 and 2 pick the unknown, male and female icons. Any other value sets
        // resource 0, which leaves the icon empty.
        switch (userInfo.getSex()) {
            case 0:
                res = R.drawable.ic_sex_unknown;
                break;
            case 1:
                res = R.drawable.ic_sex_male;
                break;
            case 2:
                res = R.drawable.ic_sex_female;
                break;
            default:
                res = 0;
                break;
        }
        sexIcon.setImageResource(res);
        if (userInfo.getIntro() == null || userInfo.getIntro().equals("")) {
            if (TextUtils.isEmpty(userInfo.getIntro())) {
                introView.setText(getString(R.string.info_default));
            }
        } else {
            // The pattern is an escaped newline, so each line break in the intro becomes a space
            // and the intro shows on one line.
            introView.setText(userInfo.getIntro().replaceAll("\\\n", " "));
        }

        fansCountView.setText(StringUtil.formatCount(userInfo.getFanCount()));
        interestCountView.setText(StringUtil.formatCount(userInfo.getInterestCount()));

        updateFocusButton(userInfo.getInterestState());
        onUserInfoBound(userInfo);

        // Each of the three tab presenters gets the new user info and reloads with this fragment
        // as callback. When tabs are skipped, onLoadComplete is called at once so the refresh
        // spinner and dialog still stop.
        if (shouldRefreshTabs) {
            tabFragments.get(0).getPresenter().setUserInfo(userInfo);
            tabFragments.get(0).getPresenter().refresh(this);
            tabFragments.get(1).getPresenter().setUserInfo(userInfo);
            tabFragments.get(1).getPresenter().refresh(this);
            tabFragments.get(2).getPresenter().setUserInfo(userInfo);
            tabFragments.get(2).getPresenter().refresh(this);
        } else {
            onLoadComplete(true);
        }

    }

    //{0:后添加关注，1:单向关注, 2:被关注, 3:相互关注}
    public void updateFocusButton(int interestState) {
        // States 1 and 3 show the gray "followed" text without an icon and open the unfollow menu.
        // Every other value, including 0, 2 and unknown codes, shows the green follow label with
        // the add icon.
        if (interestState == 1) {
            msgText.setText(R.string.userpage_foucsed);
            msgText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            msgText.setTextColor(getActivity().getResources().getColor(R.color.gray_6));

            msgButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFocusMenu(2);
                }
            });
        } else if (interestState == 3) {
            msgText.setText(R.string.userpage_foucsed_each_other);
            msgText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            msgText.setTextColor(getActivity().getResources().getColor(R.color.gray_6));

            msgButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFocusMenu(3);
                }
            });
        } else {
            msgText.setText(R.string.userpage_foucs);
            msgText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_other_userpage_add, 0, 0, 0);
            msgText.setTextColor(getActivity().getResources().getColor(R.color.green_3c));

            msgButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guests are sent to login with this user's uid. Otherwise the presenter's
                    // copy of the state is updated ahead of the request: 2 becomes 3 and 0 becomes
                    // 1, and other values are left as they are.
                    if (AppSettings.isDefaultMode()) {
                        LoginActivity.showDialogWithMessage(v.getContext(), ((UserPageInfoPresenter) presenter).getUid(), 2);
                        TrackUtil.trackEventByIds(R.string.track_login_trigger, R.string.track_login_category,
                                R.string.track_login_follow);
                    } else {
                        TrackUtil.trackEventByIds(R.string.track_eventId_focus_other, R.string.track_category_other,
                                R.string.track_userpage_otherpage);
                        if (interestState == 2) {
                            ((UserPageInfoPresenter) presenter).getUserInfo().setInterestState(3);
                        } else if (interestState == 0) {
                            ((UserPageInfoPresenter) presenter).getUserInfo().setInterestState(1);
                        }
                        ((UserPageInfoPresenter) presenter).followUser();
                    }
                }
            });
        }
    }

    @Override
    public void onRecyclerScrolled(RecyclerView recyclerView, int dx, int dy, int oldScrollX, int oldScrollY) {
        // Called on every scroll of a tab list. The list's total scroll distance drives the header
        // position, header alpha, refresh enabling and the follow button.
        int scrollDistance = getScrollDistance(recyclerView);

        // prevRefreshing holds the refreshing state from the previous call. During a refresh, and
        // on the call just after it ends, the distance is treated as 0 and the list is pinned to
        // the top, so the header does not move mid-refresh.
        prevRefreshing = wasRefreshing;
        wasRefreshing = refreshLayout.isRefreshing();
        if (prevRefreshing) {
            scrollDistance = 0;
        }
        if (prevRefreshing || refreshLayout.isRefreshing()) {
            recyclerView.getLayoutManager().scrollToPosition(0);
        }

        // Pull-to-refresh is enabled only when the list is at the top. The translation check below
        // can override this within the same call.
        if (scrollDistance == 0 && !refreshLayout.isEnabled()) {
            refreshLayout.setEnabled(true);
        } else if (scrollDistance > 0 && refreshLayout.isEnabled()) {
            refreshLayout.setEnabled(false);
        }

        // headerScrollY adds up the deltas between calls. If it has gone negative, the next call
        // resets it to 0 and drops that call's delta.
        int scrollDelta = scrollDistance - lastScrollY;
        lastScrollY = scrollDistance;
        if (headerScrollY < 0) {
            headerScrollY = 0;
        } else {
            headerScrollY += scrollDelta;
        }

        if (!refreshLayout.isRefreshing()) {
            // The fade completes after two thirds of the header height, with integer division in
            // the divisor. Example: headerHeight2 = 450 gives 300; headerScrollY = 150 gives alpha
            // 0.5, and 300 or more is capped at 1.
            float alpha = (float) (headerScrollY) / ((2 * headerHeight2) / 3);
            alpha = alpha > 1 ? 1 : alpha;
            updateHeaderAlpha(alpha);
        }

        // Only moves of more than 20px per callback count. Scrolling the content up hides the
        // follow button and scrolling it down shows it, and the flags keep a running animation
        // from restarting.
        if (!refreshLayout.isRefreshing() && Math.abs(scrollDelta) > 20) {
            if (scrollDelta > 0) {
                if (msgButton.getVisibility() == View.VISIBLE && !msgHiding) {
                    msgHiding = true;
                    hideAnimator.start();
                }
            } else {
                if (msgButton.getVisibility() == View.GONE && !msgShowing) {
                    msgShowing = true;
                    showAnimator.start();
                }
                msgButton.setVisibility(View.VISIBLE);
            }
        }

        // The header follows the list one to one until it reaches minTranslationY. Example: a
        // distance of 100 gives -100, while a distance of 1000 with a limit of -450 gives -450.
        float headerTranslationY = Math.max(-scrollDistance, minTranslationY);
        ViewHelper.setTranslationY(headerLayout, headerTranslationY);

        // Refresh is allowed only while the header is at rest at translation 0.
        if (ViewHelper.getTranslationY(headerLayout) < 0) {
            refreshLayout.setEnabled(false);
        } else {
            refreshLayout.setEnabled(true);
        }

        if (((float) headerScrollY) / TabBasePresenter.pageSize == 0 && !refreshLayout.isEnabled()) {
            updateHeaderAlpha(1);
        }


    }

    @Override
    public int getScrollDistance(RecyclerView view) {
        View c = view.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = 0;
        if (viewPager2 != null && viewPager2.getCurrentItem() == 0) {
            firstVisiblePosition = ((LinearLayoutManager) view.getLayoutManager()).findFirstVisibleItemPosition();
        } else if (viewPager2 != null && viewPager2.getCurrentItem() == 1) {
            firstVisiblePosition = ((LinearLayoutManager) view.getLayoutManager()).findFirstVisibleItemPosition();
        }
        int top = c.getTop();

        // Example: position 3, top -50, second child height 200, 20dp = 60px, translation 0 and
        // headerHeight2 = 450 give 50 + 60 + 2×200 + 450 = 960.
        int headerHeight = -(int) ViewHelper.getTranslationY(view.getChildAt(0));
        if (firstVisiblePosition > 0) {
            headerHeight += ScreenUtil.dpToPx(20);
            if (view.getChildAt(1) != null) {
                headerHeight += (firstVisiblePosition - 1) * (view.getChildAt(1).getHeight());//1个章节的高度
            }
        }

        return -top + headerHeight + headerHeight2;
    }

    @Override
    public void onPageSelected(int position) {
        // valueAt looks up by index in the adapter's registered-fragment array, so it gives null
        // until that tab's fragment has registered.
        UserPageScrollListener currentFragment = tabAdapter.getRegisteredFragments().valueAt(position);
        if (position == 1) {
            TrackUtil.trackEventByIds(R.string.track_eventId_view_otherpage, R.string.track_category_other,
                    R.string.track_userpage_otherpage_photo);
        } else if (position == 2) {
            TrackUtil.trackEventByIds(R.string.track_eventId_view_otherpage, R.string.track_category_other,
                    R.string.track_userpage_otherpage_gdan);
        }
        if (currentFragment != null && headerLayout != null) {
            // The check passes when the new tab's list is at its top, or when the header has not
            // yet scrolled past its upper limit. The tab is then told where the header's visible
            // bottom is (height plus translation), e.g. 900 + (-300) = 600.
            if (tabFragments.get(position).getFirstVisiblePosition() == 0 || !(tabFragments.get(position).getFirstVisiblePosition() == 0) &&
                    headerScrollY < -minTranslationY) {
                currentFragment.onScrollTopChanged((int) (headerLayout.getHeight() + ViewHelper.getTranslationY(headerLayout)));
            }
        }
    }

    private void initAnimators() {
        // Both animators slide msgButton over 45dp in 500ms. Show makes it visible at start and
        // hide sets it GONE at end, so visibility never changes mid-slide.
        float dispDis = ScreenUtil.dpToPx(45);
        showAnimator = ObjectAnimator.ofFloat(msgButton, "translationY",
                dispDis, 0f).setDuration(500);
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                msgButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                msgShowing = false;
            }
        });
        hideAnimator = ObjectAnimator.ofFloat(msgButton, "translationY",
                0f, dispDis).setDuration(500);
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                msgButton.setVisibility(View.GONE);
                msgHiding = false;
            }
        });
    }

    @Override
    public void onLoadComplete(boolean success) {
        // Resets the static loadingMore flag, which all TabBaseFragment instances share, then
        // stops the refresh spinner and closes the loading dialog.
        synchronized (this) {
            TabBaseFragment.loadingMore = false;
            stopRefresh();
            DialogUtil.dismissLoadingDialog();
        }
    }

    private void showFocusMenu(final int index) {
        // The popup is created once and reused. Item 0 unfollows the user and any other item just
        // closes the menu.
        if (titleBarWidget == null) {
            titleBarWidget = MenuPopupWindow.create(getActivity());
            String[] array = getActivity().getResources().getStringArray(R.array.change_focus);
            titleBarWidget.addItems(array);
            titleBarWidget.setAnimationStyle(R.style.PopupWindowMenuAnimation);
            titleBarWidget.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos,
                                        long id) {
                    if (pos == 0) {
                        removeFocus(((UserPageInfoPresenter) presenter).getUid());
                        titleBarWidget.dismiss();
                    } else {
                        titleBarWidget.dismiss();
                    }
                }
            });
        }
        titleBarWidget.showAsDropDown(headerLayout, 0, 0);
    }

    public void removeFocus(String uid) {
        // On success, state 3 becomes 2 and 1 becomes 0, and showUserInfo rebinds only the header
        // because shouldRefreshTabs is briefly false. The events posted next also reach this
        // fragment's own EventRequestRemoveFocus handler, which lowers the fan count shown here.
        DelInterestRequest delInterestRequest = new DelInterestRequest(uid, sourceId);
        delInterestRequest.send(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                shouldRefreshTabs = false;
                ToastUtil.showSuccessToast(R.string.userpage_remove_success);
                if (userInfo.getInterestState() == 3) {
                    userInfo.setInterestState(2);
                } else if (userInfo.getInterestState() == 1) {
                    userInfo.setInterestState(0);
                }
                showUserInfo(userInfo);
                shouldRefreshTabs = true;

                FocusModel focusModel = new FocusModel();
                focusModel.setAvatarID(userInfo.getAvatarID());
                focusModel.setUid(userInfo.getUid());
                focusModel.setInterestState(userInfo.getInterestState());
                focusModel.setNickName(userInfo.getNickname());
                focusModel.setSignature(userInfo.getIntro());
                EventRequestRemoveFocus removeFocusEvent = new EventRequestRemoveFocus();
                removeFocusEvent.setmFocusModel(focusModel);
                EventBus.getDefault().post(removeFocusEvent);

                EventBus.getDefault().post(new TagEvent(userInfo.getUid(), userInfo.getInterestState()));

            }

            @Override
            public void onError(int errorCode, String errMsg) {
                ToastUtil.showErrorToast(R.string.userpage_remove_foucsed);
                // On failure, the interest state and views are left unchanged; only a toast is
                // shown and the message is logged.
                Logger.logVerbose(errMsg);
            }
        });
    }


    @Override
    public void setCircles(List<CircleModel> circles) {
        // A null list is ignored. An empty list hides the dots and drops the circles page. A
        // non-empty list with only the profile page rebuilds the circles page, which also captures
        // a new circlesLayout. At most the first four circles are then added.
        if (circles != null) {
            final int count = circles.size();
            if (count == 0) {
                dotLayout.setVisibility(View.INVISIBLE);
                headerViews.remove(1);
                headerPager.setAdapter(new HeaderPagerAdapter());
            } else if (headerViews.size() == 1) {
                View circleHeader = LayoutInflater.from(getActivity()).inflate(R.layout.item_user_page_head_circle, null);
                initUserInfoViews(circleHeader);
                headerViews.add(circleHeader);
                headerPager.setAdapter(new HeaderPagerAdapter());
                dotLayout.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < count && i < 4; i++) {
                final CircleModel circle = circles.get(i);
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_user_page_head_circle_view, null);
                TextView name = (TextView) view.findViewById(R.id.tv_userpage_circle_name);
                SimpleDraweeView draweeView = (SimpleDraweeView) view.findViewById(R.id.draweeview_user_page_circle);
                name.setText(circle.getName());
                draweeView.setImageURI(ImageUrlBuilder.getRawThumbnailUri(circle.getImageID(), 138, 138));

                // With exactly four circles, each image is 181/749 of the screen width. Example:
                // 1080px gives 1080×181/749 = 260px after integer division.
                if (count == 4) {
                    ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) draweeView.getLayoutParams();
                    param.width = ScreenUtil.getScreenWidth() * 181 / 749;
                    draweeView.setLayoutParams(param);
                }

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The page source is recorded before the circle page opens.
                        AppSettings.setPageFrom(sourceId);
                        MyCircleActivity.start(v.getContext(), circle.getId());

                    }
                });

                circlesLayout.addView(view);
            }

        }
    }

    /**
     * An event with index 2 runs the same ahead-of-request follow as the button: 2 becomes 3, 0
     * becomes 1, then followUser.
     */
    public void onEventMainThread(JsEvent event) {
        if (event.getIndex() == 2) {
            int interestState = presenter.getUserInfo().getInterestState();
            if (interestState == 2) {
                presenter.getUserInfo().setInterestState(3);
            } else if (interestState == 0) {
                presenter.getUserInfo().setInterestState(1);
            }
            presenter.followUser();
        }
    }

    /**
     * Acts only when the event is for the user shown here. It adds one fan, takes the event's
     * interest state and refreshes the button and count.
     */
    public void onEventMainThread(EventRequestAddFocus focusEvent) {
        if (presenter.getUid().equals(focusEvent.getmFocusModel().getUid())) {
            presenter.getUserInfo().setFanCount(presenter.getUserInfo().getFanCount() + 1);
            presenter.getUserInfo().setInterestState(focusEvent.getmFocusModel().getInterestState());
            updateFocusButton(focusEvent.getmFocusModel().getInterestState());
            fansCountView.setText(StringUtil.formatCount(presenter.getUserInfo().getFanCount()));
        }
    }

    /**
     * Mirror of the follow handler: for this page's user it subtracts one fan and applies the
     * event's state.
     */
    public void onEventMainThread(EventRequestRemoveFocus focusEvent) {
        if (presenter.getUid().equals(focusEvent.getmFocusModel().getUid())) {

            presenter.getUserInfo().setFanCount(presenter.getUserInfo().getFanCount() - 1);
            presenter.getUserInfo().setInterestState(focusEvent.getmFocusModel().getInterestState());
            updateFocusButton(focusEvent.getmFocusModel().getInterestState());
            fansCountView.setText(StringUtil.formatCount(presenter.getUserInfo().getFanCount()));


        }
    }

    public void onEventMainThread(EventScrollingModel eventScrollingModel) {
        // Tab clicks are disabled while the event reports scrolling, and enabled again when it
        // doesn't.
        tabLayout.setClickableEnabled(!eventScrollingModel.isScrolling());
    }


    @Override
    protected void initPresenter() {
        // The casts to UserPageInfoPresenter elsewhere in this fragment rely on this instance.
        presenter = new OtherPagePresenter(this);
    }

    /**
     * Serves the shared views in headerViews by position. Its count follows the list size, which
     * is why a new instance is set each time the list changes.
     */
    class HeaderPagerAdapter extends ViewPagerAdapter {

        @Override
        protected View createItemView(View container, int position) {
            return headerViews.get(position);
        }

        @Override
        public int getCount() {
            return headerViews.size();
        }
    }

}
