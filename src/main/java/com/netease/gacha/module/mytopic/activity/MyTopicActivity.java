/*
 * Shows a tabbed topic screen built from a ViewPager, a SlidingTabLayout and
 * MyTopicViewPagerAdapter, placed inside the base activity's content area. onCreate styles the
 * action bar, inflates the pager, attaches it and shows the loading dialog, which onDestroy
 * dismisses. Selecting a page records an analytics event. The starting tab comes from an intent
 * extra.
 */
package com.netease.gacha.module.mytopic.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.viewpagerforslider.SlidingTabLayout;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;

public class MyTopicActivity extends BaseActionBarActivity{

    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private MyTopicViewPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        initContent();
        DialogUtil.showLoadingDialog(this);
    }

    @Override
    protected void initPresenter() {

    }

    private void initActionBar() {
        navigationBarContainer.setBackgroundResource(R.color.green_light_actionbar);
        navigationBar.setShowBackButton(true);
        navigationBar.setTitle(R.string.my_topic);
        navigationBar.setTitleTextStyle(0);
        navigationBar.setTitleColor(getResources().getColor(R.color.black));
        navigationBar.setSepLineVisible(true);
        // The left button finishes the activity, which is the same result as a system back press
        // here.
        navigationBar.setLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initContent() {
        // Inflated with a null parent, so the root's XML layout params take effect only when
        // contentView adds it.
        View contentContainer = getLayoutInflater().inflate(R.layout.activity_myattention_list_base, null);

        viewPager = (ViewPager) contentContainer.findViewById(R.id.vp_myattention_list_base);
        pagerAdapter = new MyTopicViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Index 1 is tracked as a click on followed topics, and every other index as a
                // click on published topics.
                if(position == 1){
                    TrackUtil.trackEventByIds(R.string.track_eventId_mytopic, R.string.track_category_userpage, R.string.track_userpage_click_my_follow_topic);
                }else{
                    TrackUtil.trackEventByIds(R.string.track_eventId_mytopic, R.string.track_category_userpage, R.string.track_userpage_click_my_publish_topic);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        tabLayout = (SlidingTabLayout) contentContainer.findViewById(R.id.sl_myattention_list_base);
        tabLayout.setCustomTabView(R.layout.tabview_my_classified_circle, R.id.tabtext);
        tabLayout.setSelectedIndicatorColors(ResourceUtil.getColor(R.color.tab_green_underline));
        tabLayout.setViewPager(viewPager);
        tabLayout.setBackgroundColor(Color.WHITE);
        tabLayout.setTabViewTextColor(ResourceUtil.getResources().getColorStateList(R.color.selector_discovery_hot_image_cos_slide));

        // When the extra is missing the start index is 0; launch() sets no extra, so it always
        // opens on the first tab.
        int viewpagerIndex = getIntent().getIntExtra("com.netease.gacha.EXTRA_viewpagerindex", 0);
        viewPager.setCurrentItem(viewpagerIndex);
        contentView.addView(contentContainer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog shown in onCreate, so it does not outlive the screen.
        DialogUtil.dismissLoadingDialog();
    }

    /**
     * Starts the screen from any Context with a plain intent, so it opens on page 0.
     */
    public static void launch(Context context){
        Intent intent = new Intent(context, MyTopicActivity.class);
        context.startActivity(intent);
    }
}
