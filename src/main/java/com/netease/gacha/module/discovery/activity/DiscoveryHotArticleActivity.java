/*
 * Hosts ranking tabs in a ViewPager whose pages come from DiscoveryHotArticlePagerAdapter, with a
 * SlidingTabLayout bound to that pager for the tab titles and the indicator. onCreate sets the
 * layout and the title bar, then gives the pager its adapter, and only after that binds the tab
 * layout to the pager. A back click goes to the presenter first and then finishes the activity.
 * getViewPager lets the presenter reach the pager.
 */
package com.netease.gacha.module.discovery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.view.viewpagerforslider.SlidingTabLayout;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.discovery.presenter.DiscoveryClickable;
import com.netease.gacha.module.discovery.presenter.DiscoveryHotArticlePresenter;

/**
 * 发现-热门文章：日榜和周榜两个标签页
 */
public class DiscoveryHotArticleActivity extends BaseActionBarActivity<DiscoveryClickable> {
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private DiscoveryHotArticlePagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discovery_hot_article);
        initTitleBar();
        viewPager = (ViewPager) findViewById(R.id.vp_discovery_hot_article);
        pagerAdapter = new DiscoveryHotArticlePagerAdapter(getSupportFragmentManager());
        // The pager has its adapter before tabLayout.setViewPager below binds the tabs to it.
        viewPager.setAdapter(pagerAdapter);
        tabLayout = (SlidingTabLayout) findViewById(R.id.sl_discovery_hot_article);
        tabLayout.setCustomTabView(R.layout.view_user_page_tab, R.id.txt_tab_title);
        tabLayout.setSelectedIndicatorColors(ResourceUtil.getColor(R.color.tab_green_underline));
        tabLayout.setTabPadding(0);
        tabLayout.setViewPager(viewPager);
        tabLayout.setTabViewTextColor(ResourceUtil.getResources().getColorStateList(R.color.selector_discovery_hot_image_cos_slide));
    }

    private void initTitleBar() {
        navigationBar.setTitle(ResourceUtil.getString(R.string.discovery_hot_article));
        navigationBar.setLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter handles the click while the activity is still open, because
                // finish() comes after it.
                presenter.onClick(v);
                finish();
            }
        });
        navigationBar.setSepLineVisible(true);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    protected void initPresenter() {
        presenter = new DiscoveryHotArticlePresenter(this);
    }

    /**
     * No extras are passed, so the screen always opens on the pager's first tab.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, DiscoveryHotArticleActivity.class);
        context.startActivity(intent);
    }
}
