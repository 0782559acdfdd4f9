/*
 * Action-bar screen with swipeable pages under a sliding tab strip; it records an analytics event
 * when opened and on each tab click. onCreate builds the bar, then the content, then sends the
 * tracking event. initContentView wires a ViewPager to MyGBillPagerAdapter and binds the
 * SlidingTabLayout to that pager. It then adds the layout to the base class's contentView. start
 * launches the screen from any Context.
 */
package com.netease.gacha.module.userpage.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.viewpagerforslider.SlidingTabLayout;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.userpage.presenter.FansListView;
import com.netease.gacha.module.userpage.presenter.MyGBillPresenterImpl;

public class MyGBillActivity extends BaseActionBarActivity<FansListView> {
    private ViewPager viewPager;
    private MyGBillPagerAdapter pagerAdapter;
    private SlidingTabLayout slidingTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        initContentView();
        // Uses the same ids as a click on the tab whose text matches the first my_favourite entry.
        TrackUtil.trackEventByIds(R.string.track_eventId_my_gdan, R.string.track_category_userpage, R.string.track_userpage_click_my_created);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initPresenter() {
        presenter = new MyGBillPresenterImpl(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_discovery_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action_settings item is consumed without doing anything; every other item goes to
        // the base class.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initActionBar() {
        navigationBarContainer.setBackgroundResource(R.color.green_light_actionbar);
        navigationBar.setShowBackButton(true);
        navigationBar.setTitleTextStyle(Typeface.NORMAL);
        navigationBar.setTitleColor(getResources().getColor(R.color.black));
        navigationBar.setSepLineVisible(true);
        navigationBar.setTitle(R.string.my_g_bill);
    }

    private void initContentView() {
        final View view = getLayoutInflater().inflate(R.layout.activity_my_g_bill, null);
        viewPager = (ViewPager) view.findViewById(R.id.my_g_bill);
        // The adapter builds MyCreationFragment for page 0 and MyAttentionFragment for every other
        // page.
        pagerAdapter = new MyGBillPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        slidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.my_g_bill_sliding_tabs);
        // Tabs use a custom layout; the click listener below reads each tab's label from its
        // tabtext view.
        slidingTabLayout.setCustomTabView(R.layout.tabview_my_classified_circle, R.id.tabtext);
        slidingTabLayout.setSelectedIndicatorColors(ResourceUtil.getColor(R.color.tab_green_underline));

        slidingTabLayout.setOnTabClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tab = (TextView)v.findViewById(R.id.tabtext);
                // The clicked tab is matched by its shown text against the first my_favourite
                // entry, the same array the pager adapter uses for titles. That tab sends the
                // created event, and any other tab sends the focused event.
                String tabKey = ResourceUtil.getStringArray(R.array.my_favourite)[0];
                if(tab.getText().toString().equals(tabKey)){
                    TrackUtil.trackEventByIds(R.string.track_eventId_my_gdan, R.string.track_category_userpage, R.string.track_userpage_click_my_created);
                }
                else{
                    TrackUtil.trackEventByIds(R.string.track_eventId_my_gdan, R.string.track_category_userpage, R.string.track_userpage_click_my_focused);
                }
            }
        });

        // Called after the custom tab view and the click listener are set.
        slidingTabLayout.setViewPager(viewPager);
        slidingTabLayout.setBackgroundColor(Color.WHITE);
        // A color state list, so the tab text color can differ by tab state.
        slidingTabLayout.setTabViewTextColor(ResourceUtil.getResources().getColorStateList(R.color.selector_discovery_hot_image_cos_slide));
        contentView.addView(view);
    }

    /**
     * Takes no extras; the screen needs nothing passed in to start.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, MyGBillActivity.class);
        context.startActivity(intent);
    }

}
