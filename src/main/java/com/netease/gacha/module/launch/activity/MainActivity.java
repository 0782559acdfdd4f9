/*
 * Launch screen hosting the three-slide pager with a dot indicator. onCreate first asks the
 * presenter whether to show an invitation. If it should, onCreate returns before any content view
 * is set, so the pager and the indicator are never built. Otherwise it attaches a
 * LaunchPagerAdapter to the ViewPager and binds a CirclePageIndicator to it.
 */
package com.netease.gacha.module.launch.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.netease.gacha.R;
import com.netease.gacha.module.base.activity.BaseActivity;
import com.netease.gacha.module.launch.presenter.MainLaunchPresenter;
import com.netease.gacha.module.launch.presenter.MainLaunchPresenterImpl;
import com.viewpagerindicator.CirclePageIndicator;

public class MainActivity extends BaseActivity<MainLaunchPresenter> {

    ViewPager viewPager;
    LaunchPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is read right after super.onCreate, so it has to be set by then;
        // initPresenter below is what creates it.
        if(presenter.shouldShowInvitation()) return;
        setContentView(R.layout.activity_main);
        viewPager= (ViewPager) findViewById(R.id.view_pager);
        pagerAdapter=new LaunchPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        CirclePageIndicator indicator= (CirclePageIndicator) findViewById(R.id.indicator);
        // Selected dot filled with opaque pure red.
        indicator.setFillColor(Color.argb(255,255,0,0));
        indicator.setRadius(20);
        // Binding last lets the indicator read the page count from the adapter that was already
        // set.
        indicator.setViewPager(viewPager);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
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
        presenter=new MainLaunchPresenterImpl(this);
    }
}
