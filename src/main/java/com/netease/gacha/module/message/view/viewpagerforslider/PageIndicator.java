package com.netease.gacha.module.message.view.viewpagerforslider;

import android.support.v4.view.ViewPager;

/**
 * 外部显示PageNum的Indicator需要实现这个接口
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

}
