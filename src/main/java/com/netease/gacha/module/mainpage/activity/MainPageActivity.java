/*
 * Hosts the home screen: a ViewPager kept in step with a custom tab bar, a drawer of circles built
 * from SessionCache, and EventBus handlers that react to other screens. Tab changes go through
 * switchTab, which moves bar and pager together and posts a refresh when the dynamic tab is
 * entered from another tab. Intents are read in onCreate and again in onNewIntent, because both
 * launch helpers use CLEAR_TOP with SINGLE_TOP and a running instance receives them there. The
 * message badge sums the cached unread counts.
 */
package com.netease.gacha.module.mainpage.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.ForegroundTracker;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.model.CircleModel;
import com.netease.gacha.module.base.activity.ActivityStack;
import com.netease.gacha.module.base.activity.BaseActivity;
import com.netease.gacha.module.circlemanage.model.EventRefreshLeftDrawer;
import com.netease.gacha.module.discovery.model.EventGuestDismissNewGuide;
import com.netease.gacha.module.mainpage.model.EventDimissNewGuide;
import com.netease.gacha.module.mainpage.model.EventFirstInMyCicle;
import com.netease.gacha.module.mainpage.model.EventMoveTabHost;
import com.netease.gacha.module.mainpage.model.EventMyCircleUnReadDotModel;
import com.netease.gacha.module.mainpage.model.EventRefreshCircleList;
import com.netease.gacha.module.mainpage.model.EventScrollRefreshMyCircleFromOtherTabs;
import com.netease.gacha.module.mainpage.model.EventShowTabBottom;
import com.netease.gacha.module.mainpage.model.EventSwitchMyCircle;
import com.netease.gacha.module.mainpage.model.EventUpSidebar;
import com.netease.gacha.module.mainpage.newGuide.NewGuideDialogFragment;
import com.netease.gacha.module.mainpage.presenter.MainPagePresenter;
import com.netease.gacha.module.message.event.UnreadCountsEvent;
import com.netease.gacha.module.mycircles.activity.MyCircleActivity;
import com.netease.gacha.module.push.event.PushStatusEvent;
import com.netease.gacha.module.splash.model.GetSpalshResultModel;
import com.netease.gacha.module.splash.presenter.SplashPresenterImpl;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: five tabs in a pager (my dynamic, discovery, topic square, messages, user
 * centre) over a bottom tab bar with badges, and a left drawer listing the user's circles.
 */
public class MainPageActivity extends BaseActivity<MainPagePresenter> {

    /**
     * Pager positions: switchTab and handleIntent pass these straight to setCurrentItem and the
     * tab bar.
     */
    public static final int TAB_DYNAMIC = 0;
    public static final int TAB_DISCOVERY = 1;
    public static final int TAB_TOPIC = 2;
    public static final int TAB_MESSAGE = 3;
    public static final int TAB_USER_CENTER = 4;

    private static final String EXTRA_TAB = "tab";
    private static final String EXTRA_DRAG_OPEN = "dragOpen";
    private static final String NEW_GUIDE_TAG = "newGuide";

    private DrawerLayout drawerLayout;
    private ViewPager viewPager;
    private MainPageViewPager pagerAdapter;
    private View tabBarView;
    private MainPageTabBar tabBar;
    private ListView circleListView;
    private CircleListAdapter circleListAdapter;
    /**
     * refreshCircleList clears and refills these same two list objects and then notifies the
     * adapter built with them; it never replaces them.
     */
    private List<CircleModel> myCircles = new ArrayList<>();
    private List<CircleModel> otherCircles = new ArrayList<>();
    private NewGuideDialogFragment newGuideDialog;
    /**
     * Starting at 0 makes the first back press always warn, since the current time minus 0 is far
     * above 2000 ms.
     */
    private long lastBackPressTime = 0;

    /**
     * Opens the main page on the given tab, reusing a running one.
     */
    public static void startWithTab(Context context, int tab) {
        Intent intent = new Intent(context, MainPageActivity.class);
        intent.putExtra(EXTRA_TAB, tab);
        // CLEAR_TOP with SINGLE_TOP removes activities above a running main page and delivers the
        // tab to it through onNewIntent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity, such as the
            // application, needs NEW_TASK or startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the main page with the drawer of circles open, as after picking circles on first
     * login.
     */
    public static void startWithDragOpen(Activity activity, boolean dragOpen) {
        Intent intent = new Intent(activity, MainPageActivity.class);
        // Read in handleIntent, which switches to the dynamic tab and opens the drawer when this
        // is true.
        intent.putExtra(EXTRA_DRAG_OPEN, dragOpen);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (ForegroundTracker.getInstance() == null) {
            // Initialised here when no tracker exists yet, before super.onCreate runs.
            ForegroundTracker.init(getApplication());
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_page);
        // initViews must run before handleIntent, which uses the pager adapter, tab bar and drawer
        // that it creates.
        initViews();
        handleIntent(getIntent());
        showNewGuideIfNeeded();
        // A tapped splash hands its target here, so the main page lies under the target page.
        if (getIntent() != null && getIntent().getSerializableExtra("sPlash") != null) {
            GetSpalshResultModel model = (GetSpalshResultModel) getIntent().getSerializableExtra("sPlash");
            SplashPresenterImpl.openTargetPage(model, this);
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new MainPagePresenter(this);
    }

    private void initViews() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_main_page);
        viewPager = (ViewPager) findViewById(R.id.vp_main_page);
        tabBarView = findViewById(R.id.ll_main_page_tab_bar);
        circleListView = (ListView) findViewById(R.id.lv_main_page_circles);

        // setOffscreenPageLimit(count - 1) keeps every page alive; with five pages the limit is 4,
        // so switching tabs never recreates a page.
        pagerAdapter = new MainPageViewPager(getSupportFragmentManager(), this);
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A swipe reaches the tab bar through here, and a tab tap reaches the pager
                // through switchTab. tabBar is assigned below, before any page can be selected.
                tabBar.selectTab(position);
                // The drawer of circles belongs to the dynamic tab.
                drawerLayout.setDrawerLockMode(position == TAB_DYNAMIC ? DrawerLayout.LOCK_MODE_UNLOCKED
                        : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                // Any page change shows the tab bar again and drops any slide offset.
                setTabBarVisible(true);
            }
        });

        tabBar = new MainPageTabBar(tabBarView);
        tabBar.setTabEnabled(true);
        tabBar.setOnTabSelectedListener(new MainPageTabBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, String tabTitle) {
                switchTab(position);
            }
        });
        // Matches the pager's starting page 0; the badge starts with no dot and the message count
        // taken from the cache.
        tabBar.selectTab(TAB_DYNAMIC);
        tabBar.updateMyCircleBadge(false);
        updateMessageBadge(SessionCache.getUnreadCounts());

        circleListAdapter = new CircleListAdapter(this, myCircles, otherCircles, SessionCache.getMyCirclesStatus());
        circleListView.setAdapter(circleListAdapter);
        circleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows for which the adapter returns no circle id are ignored.
                String circleId = circleListAdapter.getCircleId(position, view);
                if (circleId != null) {
                    // The circle is stored as current before the drawer closes and the circle
                    // screen starts.
                    SessionCache.setCurrentCircleId(circleId);
                    toggleLeftDrawer(false);
                    MyCircleActivity.start(MainPageActivity.this, circleId);
                }
            }
        });
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                // The list is rebuilt from the cache each time the drawer opens, and listeners are
                // told it is up.
                refreshCircleList();
                EventBus.getDefault().post(new EventUpSidebar(true));
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                EventBus.getDefault().post(new EventUpSidebar(false));
            }
        });
        // First fill from the cache, made once the adapter is attached.
        refreshCircleList();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one that created
        // the activity.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * Reads the tab to show: "tab" from startWithTab, or "msgFragment" from a push notification,
     * which opens the messages tab and leaves the sub-list to refresh for the message fragments.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // A push extra wins over "tab". Comment stores "0", like stores "2", and any other value
        // stores "3" before the messages tab opens.
        String msgFragment = intent.getStringExtra("msgFragment");
        if (msgFragment != null) {
            if ("msgFragmentComment".equals(msgFragment)) {
                AppSettings.setScrollToMsgTab("0");
            } else if ("msgFragmentLike".equals(msgFragment)) {
                AppSettings.setScrollToMsgTab("2");
            } else {
                AppSettings.setScrollToMsgTab("3");
            }
            switchTab(TAB_MESSAGE);
        } else if (intent.hasExtra(EXTRA_TAB)) {
            switchTab(intent.getIntExtra(EXTRA_TAB, TAB_DYNAMIC));
        }
        // Read after the tab extras, so a drag-open request always ends on the dynamic tab.
        if (intent.getBooleanExtra(EXTRA_DRAG_OPEN, false)) {
            switchTab(TAB_DYNAMIC);
            EventBus.getDefault().post(new EventFirstInMyCicle());
            presenter.loadCircleList();
            // Posted to the drawer's queue, so it opens after the current onCreate or onNewIntent
            // returns.
            drawerLayout.post(new Runnable() {
                @Override
                public void run() {
                    toggleLeftDrawer(true);
                }
            });
        }
    }

    private void switchTab(int position) {
        // Out-of-range positions, for example a "tab" extra of 7, are ignored.
        if (position < 0 || position >= pagerAdapter.getCount()) {
            return;
        }
        // Read before the move, so the refresh event only goes out when the dynamic tab is entered
        // from another tab.
        int previous = viewPager.getCurrentItem();
        tabBar.selectTab(position);
        // No animation. When the page really changes, setCurrentItem also fires onPageSelected,
        // which sets the drawer lock and shows the tab bar.
        viewPager.setCurrentItem(position, false);
        if (position == TAB_DYNAMIC && previous != TAB_DYNAMIC) {
            EventBus.getDefault().post(new EventScrollRefreshMyCircleFromOtherTabs());
        }
    }

    public int getCurrentTab() {
        return viewPager.getCurrentItem();
    }

    private void showNewGuideIfNeeded() {
        // The step is set to 1 as soon as the guide is shown, so it appears only for a main page
        // that finds step 0.
        if (AppSettings.getNewGuideStep() == 0) {
            newGuideDialog = new NewGuideDialogFragment();
            newGuideDialog.show(getSupportFragmentManager(), NEW_GUIDE_TAG);
            AppSettings.setNewGuideStep(1);
        }
    }

    private void dismissNewGuide() {
        if (newGuideDialog != null && newGuideDialog.getDialog() != null && newGuideDialog.getDialog().isShowing()) {
            // dismissAllowingStateLoss also works after the state has been saved, where a plain
            // dismiss would throw; the field is cleared either way.
            newGuideDialog.dismissAllowingStateLoss();
        }
        newGuideDialog = null;
    }

    public boolean isNewGuideShowing() {
        return newGuideDialog != null && newGuideDialog.getDialog() != null && newGuideDialog.getDialog().isShowing();
    }

    /**
     * Opens (true) or closes (false) the drawer of circles.
     */
    public void toggleLeftDrawer(boolean open) {
        if (drawerLayout == null) {
            return;
        }
        if (open) {
            // Other tabs lock the drawer closed, so opening first moves to the dynamic tab.
            if (viewPager.getCurrentItem() != TAB_DYNAMIC) {
                switchTab(TAB_DYNAMIC);
            }
            drawerLayout.openDrawer(GravityCompat.START);
        } else {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * Same as toggleLeftDrawer, under another name.
     */
    public void openMenu(boolean open) {
        toggleLeftDrawer(open);
    }

    public boolean isLeftDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    public void setTabBarVisible(boolean visible) {
        if (tabBarView == null) {
            return;
        }
        // Cancelling the slide and resetting the offset means a bar that slideTabBar had moved
        // away comes back fully when shown.
        tabBarView.animate().cancel();
        tabBarView.setTranslationY(0);
        tabBarView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean isTabBarVisible() {
        // A bar that is moved even partly, for example mid-slide, does not count as visible.
        return tabBarView != null && tabBarView.getVisibility() == View.VISIBLE && tabBarView.getTranslationY() == 0;
    }

    /**
     * Slides the tab bar out below the screen (hide) or back in (show).
     */
    private void slideTabBar(boolean show) {
        // A GONE bar is not slid; only setTabBarVisible brings it back.
        if (tabBarView == null || tabBarView.getVisibility() != View.VISIBLE) {
            return;
        }
        // Hiding moves the bar down by its own height, for example translationY 150 for a 150 px
        // bar. A bar already at its target is left alone, so a running slide is not restarted.
        float target = show ? 0 : tabBarView.getHeight();
        if (tabBarView.getTranslationY() != target) {
            tabBarView.animate().cancel();
            tabBarView.animate().translationY(target).setDuration(200).start();
        }
    }

    /**
     * Rebuilds the drawer from the cached circles: active ones as "my circles", the rest as other
     * circles.
     */
    public void refreshCircleList() {
        myCircles.clear();
        otherCircles.clear();
        List<CircleModel> circles = SessionCache.getCircleList();
        if (circles != null) {
            for (CircleModel circle : circles) {
                // Circles with a sort index below CircleModel.sortIndexOffset go to my circles;
                // the rest go to other circles. A null cache leaves both lists empty.
                if (circle.getSortIndex() < CircleModel.sortIndexOffset) {
                    myCircles.add(circle);
                } else {
                    otherCircles.add(circle);
                }
            }
        }
        if (circleListAdapter != null) {
            circleListAdapter.notifyDataSetChanged();
        }
    }

    private void updateMessageBadge(int[] counts) {
        int total = 0;
        if (counts != null) {
            // Sums every slot; for example {2, 0, 5} gives 7, and a null array gives 0.
            for (int count : counts) {
                total += count;
            }
        }
        tabBar.setMessageBadgeCount(total);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the main page clears the my-circle dot and rereads the unread counts from
        // the cache.
        tabBar.updateMyCircleBadge(false);
        updateMessageBadge(SessionCache.getUnreadCounts());
    }

    @Override
    public void onBackPressed() {
        // The back key first closes the drawer; with more than one activity on ActivityStack it
        // goes back as usual.
        if (isLeftDrawerOpen()) {
            toggleLeftDrawer(false);
            return;
        }
        if (ActivityStack.getInstance().activities.size() > 1) {
            super.onBackPressed();
            return;
        }
        // A second press within 2 s leaves; the first only warns.
        if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtil.showToast(R.string.exit_app_warning);
            return;
        }
        super.onBackPressed();
    }

    public void onEventMainThread(EventMoveTabHost event) {
        // A back movement always shows the bar; otherwise moving down hides it and moving up shows
        // it.
        if (event.isBack()) {
            slideTabBar(true);
        } else {
            slideTabBar(!event.isMoveDown());
        }
    }

    public void onEventMainThread(EventShowTabBottom event) {
        setTabBarVisible(event.isShow());
    }

    public void onEventMainThread(EventRefreshCircleList event) {
        // A forced refresh asks the presenter to load the list; otherwise the drawer is rebuilt
        // from the cached list.
        if (event.isForceRefreshCircleList()) {
            presenter.loadCircleList();
        } else {
            refreshCircleList();
        }
    }

    public void onEventMainThread(EventRefreshLeftDrawer event) {
        refreshCircleList();
    }

    public void onEventMainThread(EventMyCircleUnReadDotModel event) {
        tabBar.updateMyCircleBadge(event.isShowUnreadDot());
    }

    public void onEventMainThread(EventSwitchMyCircle event) {
        // A null circle id keeps the current circle, but the drawer still closes and the dynamic
        // tab is shown.
        if (event.getCircleId() != null) {
            SessionCache.setCurrentCircleId(event.getCircleId());
        }
        toggleLeftDrawer(false);
        switchTab(TAB_DYNAMIC);
    }

    public void onEventMainThread(EventDimissNewGuide event) {
        dismissNewGuide();
    }

    public void onEventMainThread(EventGuestDismissNewGuide event) {
        dismissNewGuide();
    }

    /**
     * 1 comment, 2 like, 3 letter: one more unread in that slot of the message counts.
     */
    public void onEventMainThread(PushStatusEvent event) {
        // Expects the cache to hold a counts array. The clone is changed and then stored back with
        // setUnreadCounts. With {1, 0, 0} and status 2, slot 1 gives {1, 1, 0} and a badge of 2. A
        // status outside the array stores nothing and only redraws the badge.
        int slot = event.getStatus() - 1;
        int[] counts = SessionCache.getUnreadCounts().clone();
        if (slot >= 0 && slot < counts.length) {
            counts[slot]++;
            SessionCache.setUnreadCounts(counts);
        }
        updateMessageBadge(counts);
    }

    public void onEventMainThread(UnreadCountsEvent event) {
        // Counts from the event only set the badge; they are not written to SessionCache here.
        updateMessageBadge(event.getData());
    }
}
