/*
 * Supplies the five main-page fragments to a ViewPager in the order of pageClasses. Each fragment
 * is created by class name through Fragment.instantiate with no arguments. FragmentPagerAdapter
 * calls getItem only when its fragment manager holds no fragment for that position yet.
 */
package com.netease.gacha.module.mainpage.activity;

import android.database.DataSetObserver;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.netease.gacha.module.discovery.activity.DiscoveryParentFragment;
import com.netease.gacha.module.dynamic.activity.MyDynamicFragment;
import com.netease.gacha.module.message.activity.MsgFragment;
import com.netease.gacha.module.topic.TopicSquareFragment;
import com.netease.gacha.module.userpage.activity.UserCenterFragment;

public class MainPageViewPager extends FragmentPagerAdapter {
	private FragmentActivity activity;
	private SparseArray<Fragment> fragments = new SparseArray<Fragment>();
	/**
	 * The order must match the tab order in MainPageTabBar, since both use the same position
	 * indexes.
	 */
	private Class[] pageClasses = {MyDynamicFragment.class, DiscoveryParentFragment.class, TopicSquareFragment.class, MsgFragment.class,
			UserCenterFragment.class};

	public MainPageViewPager(FragmentManager fm, FragmentActivity activity) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		// Builds a new instance on every call. A position outside pageClasses throws an
		// ArrayIndexOutOfBoundsException.
		Fragment fragment = Fragment.instantiate(activity, pageClasses[position].getName(), null);
		if (fragment != null && fragments.get(position) == null) {
			fragments.append(position, fragment);
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return pageClasses.length;
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is ignored instead of being passed to the base adapter.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

}
