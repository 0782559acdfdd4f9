/*
 * Shows the illustration rank list as swipeable tabs, with one IllustrationRankListFragment per
 * page, under a navigation bar whose right button goes to a RankListActivityPresenterImpl. Callers
 * choose the starting tab and an optional mark through startAtPosition. Both values are read from
 * the intent and handed to IllustrationRankListAdapter. A popup menu is built on first use and
 * offers a single entry that opens a scrollable rule dialog. A loading dialog is shown as the last
 * step of onCreate.
 */
package com.netease.gacha.module.discovery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.navigationbar.NavigationBar;
import com.netease.gacha.common.view.viewpagerforslider.SlidingTabLayout;
import com.netease.gacha.common.widget.MenuPopupWindow;
import com.netease.gacha.module.base.activity.BaseActivity;
import com.netease.gacha.module.discovery.presenter.DiscoveryTipClickable;
import com.netease.gacha.module.discovery.presenter.RankListActivityPresenterImpl;

public class IllustrationRankListActivity extends BaseActivity<DiscoveryTipClickable> {

    protected FrameLayout navigationContainer;
    protected NavigationBar navigationBar;

    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;

    private IllustrationRankListAdapter adapter;

    /**
     * Optional value from the intent that reaches only the fragment at the starting position; it
     * is null when the screen is opened through start.
     */
    private String mark;

    /**
     * Index of the tab to open first; it stays 0 when the intent carries no position.
     */
    private int position = 0;

    private MenuPopupWindow popupMenu;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews has to run first because it sets the content view and creates navigationBar,
        // which initNavigationBar then configures.
        initViews();
        initNavigationBar();
        DialogUtil.showLoadingDialog(this);
    }

    private void initNavigationBar() {
        navigationContainer.setBackgroundResource(R.color.white);
        navigationBar.setTitle("排行榜");
        navigationBar.setRightImageResource(R.drawable.ic_more);
        // The presenter is the click handler for the more icon on the right.
        navigationBar.setRightButtonClick(presenter);
        navigationBar.setSepLineVisible(false);

    }

    private void initViews() {
        setContentView(R.layout.activity_illustration_rank_list);
        navigationContainer = (FrameLayout) findViewById(R.id.navigation_bar_container);
        // The bar is built in code and added to the container from the layout; its back button
        // finishes this activity.
        navigationBar = new NavigationBar(this);
        navigationBar.setLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        navigationBar.setSepLineVisible(false);
        navigationContainer.addView(navigationBar);
        viewPager = (ViewPager) findViewById(R.id.vp_discovery_rank_list);
        tabLayout = (SlidingTabLayout) findViewById(R.id.stl_discovery_rank_list);
        position = getIntent().getIntExtra("position", 0);

        mark = getIntent().getStringExtra("mark");
        // Keeps up to three pages on each side of the current one attached, so nearby tabs keep
        // their fragments while the user switches.
        viewPager.setOffscreenPageLimit(3);
        // The adapter receives the starting position so that only that page's fragment gets the
        // mark.
        adapter = new IllustrationRankListAdapter(position, getSupportFragmentManager(), mark);
        viewPager.setAdapter(adapter);
        // The starting page is selected before the listener is added, so opening it sends no
        // tracking event.
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Each of the first three tab indexes sends its own tracking id under the discover
                // category; any other index sends nothing.
                switch (i) {
                    case 0:
                        TrackUtil.trackEventByIds(R.string.track_eventId_click_channel_pic_rank_list, R.string.track_category_discover, R.string.track_eventId_click_rank_list_day_tab);
                        break;
                    case 1:
                        TrackUtil.trackEventByIds(R.string.track_eventId_click_channel_pic_rank_list, R.string.track_category_discover, R.string.track_eventId_click_rank_list_week_tab);

                        break;
                    case 2:
                        TrackUtil.trackEventByIds(R.string.track_eventId_click_channel_pic_rank_list, R.string.track_category_discover, R.string.track_eventId_click_rank_list_month_tab);

                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        tabLayout.setCustomTabView(R.layout.tabview_my_classified_circle, R.id.tabtext);
        tabLayout.setSelectedIndicatorColors(ResourceUtil.getColor(R.color.tab_green_underline));
        // Tabs are linked to the pager only after the pager already has its adapter.
        tabLayout.setViewPager(viewPager);
        tabLayout.setBackgroundColor(0xFFFFFFFF);
        tabLayout.setTabViewTextColor(ResourceUtil.getResources().getColorStateList(R.color.selector_discovery_hot_image_cos_slide));

    }

    @Override
    protected void initPresenter() {
        presenter = new RankListActivityPresenterImpl(this);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, IllustrationRankListActivity.class));

    }

    public static void startAtPosition(Context context, int position, String mark) {
        Intent intent = new Intent(context, IllustrationRankListActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("mark", mark);
        context.startActivity(intent);
    }

    /**
     * Builds the rule dialog with DialogUtil and sizes its window: width is the screen width minus
     * 26 dp, and height is a fixed 480 dp. Example: on a 1080 px wide screen where 26 dp is 78 px,
     * the dialog is 1002 px wide. Touching outside does not close it; the agree button dismisses
     * it.
     */
    public void showRuleDialog() {
        final AlertDialog dialog = DialogUtil.createCustomDialog(this, R.layout.view_illustration_rank_list_rule_dialog, R.style.DialogInOutAnimation, false, Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(false);
        View confirm = dialog.findViewById(R.id.agree);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView policyContent = (TextView) dialog.findViewById(R.id.policy_content);
        // Lets the policy text scroll inside its TextView when it is longer than the view.
        policyContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(26f);
        lp.height = ScreenUtil.dpToPx(480f);
        window.setAttributes(lp);
    }

    public void showPopupMenu() {
        // The menu is created on the first call and reused on later calls, so its item and
        // listener are added only once.
        if (popupMenu == null) {
            popupMenu = MenuPopupWindow.create(this);
            String[] items = {getString(R.string.rank_list_rule)};
            popupMenu.addItems(items);
            popupMenu.setAnimationStyle(R.style.PopupWindowMenuAnimation);
            popupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Index 0 is the only item, the rule entry; every click dismisses the menu.
                    if (i == 0) {
                        showRuleDialog();
                        popupMenu.dismiss();
                    } else {
                        popupMenu.dismiss();
                    }
                }
            });
        }
        // The menu is anchored on the pager view.
        popupMenu.showAtLocation(viewPager);
    }
}
