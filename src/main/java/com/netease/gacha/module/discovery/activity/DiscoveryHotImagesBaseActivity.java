/*
 * Hosts the tabbed hot image screens. onCreate sets the layout, lets the subclass configure the
 * title bar and set type, then builds the pager adapter with that type and binds a sliding tab
 * strip to the pager. Fragments on the pager reach it through getViewPager to listen for page
 * changes. The activity creates no presenter of its own; the fragments load the data.
 */
package com.netease.gacha.module.discovery.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.view.viewpagerforslider.SlidingTabLayout;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.discovery.presenter.CirclePostListContract;

@SuppressWarnings("unchecked") public abstract class DiscoveryHotImagesBaseActivity<T extends CirclePostListContract> extends BaseActionBarActivity<T> {
    private DiscoveryHotImageCOSAdapter cosAdapter;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    protected int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discovery_hot_image_cos);
        // Must run before the adapter is created, because subclasses set type inside initTitleBar
        // and the adapter copies it when it is constructed.
        initTitleBar();
        viewPager = (ViewPager) findViewById(R.id.vp_discovery_hotimg);
        cosAdapter=new DiscoveryHotImageCOSAdapter(getSupportFragmentManager(),type);
        viewPager.setAdapter(cosAdapter);
        tabLayout=(SlidingTabLayout)findViewById(R.id.sl_discovery_hotimg);
        tabLayout.setCustomTabView(R.layout.view_user_page_tab, R.id.txt_tab_title);
        tabLayout.setSelectedIndicatorColors(ResourceUtil.getColor(R.color.tab_green_underline));
        tabLayout.setTabPadding(0);
        tabLayout.setViewPager(viewPager);
        tabLayout.setTabViewTextColor(ResourceUtil.getResources().getColorStateList(R.color.selector_discovery_hot_image_cos_slide));

    }

    public ViewPager getViewPager(){
        return viewPager;
    }

    protected void initTitleBar() {
        navigationBar.setLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left navigation button closes the screen.
                finish();
            }
        });
        navigationBar.setSepLineVisible(true);
    }

    @Override
    protected void initPresenter() {

    }

}
