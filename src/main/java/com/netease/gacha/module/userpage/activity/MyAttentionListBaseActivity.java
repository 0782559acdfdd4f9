/*
 * Builds a screen with a green action bar and back button above a ViewPager of fragments from
 * MyAttentionListBasePagerAdapter, with a SlidingTabLayout strip tied to the pager. The caller
 * picks the opening page through start, which stores the index in the intent. Selecting page 1
 * records a tracking event through TrackUtil.
 */
package com.netease.gacha.module.userpage.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.viewpagerforslider.SlidingTabLayout;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.userpage.presenter.MyAttentionListPresenter;
import com.netease.gacha.module.userpage.presenter.MyAttentionView;

public class MyAttentionListBaseActivity extends BaseActionBarActivity<MyAttentionView> {

    private ViewPager viewPager;
    private MyAttentionListBasePagerAdapter pagerAdapter;
    private SlidingTabLayout tabLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initActionBar runs before initViewPager; both work on views held by
        // BaseActionBarActivity, such as navigationBar and contentView.
        super.onCreate(savedInstanceState);
        initActionBar();
        initViewPager();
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

    private void initActionBar() {
        navigationBarContainer.setBackgroundResource(R.color.green_light_actionbar);
        navigationBar.setShowBackButton(true);
        navigationBar.setTitle("我的关注");
        navigationBar.setTitleTextStyle(Typeface.NORMAL);
        navigationBar.setTitleColor(getResources().getColor(R.color.black));
        navigationBar.setSepLineVisible(true);
        navigationBar.setLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAttentionListBaseActivity.this.finish();
            }
        });
    }

    private void initViewPager() {
        // Inflated without a parent; it is added to contentView only after the pager and the tabs
        // are fully set up.
        View viewContent = getLayoutInflater().inflate(R.layout.activity_myattention_list_base, null);
        viewPager = (ViewPager) viewContent.findViewById(R.id.vp_myattention_list_base);
        // Uses the support fragment manager, so the page fragments are managed by this activity.
        pagerAdapter = new MyAttentionListBasePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only page 1 is tracked; moving to page 0 records nothing.
                if (position == 1) {
                    TrackUtil.trackEventByIds(R.string.track_category_userpage, R.string.track_eventId_my_favourite, R.string.track_eventId_my_favourite_weibo);
                }
            }
        });

        tabLayout = (SlidingTabLayout) viewContent.findViewById(R.id.sl_myattention_list_base);
        tabLayout.setCustomTabView(R.layout.tabview_my_classified_circle, R.id.tabtext);
        tabLayout.setSelectedIndicatorColors(ResourceUtil.getColor(R.color.tab_green_underline));
        // The tab strip is tied to the pager only after the pager has its adapter.
        tabLayout.setViewPager(viewPager);
        tabLayout.setBackgroundColor(Color.WHITE);
        tabLayout.setTabViewTextColor(ResourceUtil.getResources().getColorStateList(R.color.selector_discovery_hot_image_cos_slide));
        // Runs after the tabs are attached so the strip follows the chosen page. A missing extra
        // gives page 0, and ViewPager clamps an out-of-range index to the first or last page.
        viewPager.setCurrentItem(getIntent().getIntExtra("com.netease.gacha.EXTRA_viewpagerindex", 0));
        contentView.addView(viewContent);
    }


    @Override
    protected void initPresenter() {
        presenter = new MyAttentionListPresenter(this);
    }

    /**
     * index is the page to open; for example, 1 opens the second page.
     */
    public static void start(Context context, int index) {
        Intent intent = new Intent(context, MyAttentionListBaseActivity.class);
        intent.putExtra("com.netease.gacha.EXTRA_viewpagerindex", index);
        context.startActivity(intent);
    }
}
