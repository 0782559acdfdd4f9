/*
 * Supplies one MyTopicFragment for each title in the my_topic_title string array and passes each
 * fragment its index as the "position" argument. The fragment uses that index to match refresh
 * events. Fragments are cached by position, so getItem returns the same instance for a page every
 * time.
 */
package com.netease.gacha.module.mytopic.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;

import java.util.HashMap;

public class MyTopicViewPagerAdapter extends FragmentStatePagerAdapter{

    private final HashMap<Integer, Fragment> fragmentCache = new HashMap<>();

    private final String[] titles ;

    public MyTopicViewPagerAdapter(FragmentManager fm) {
        super(fm);
        titles = ResourceUtil.getStringArray(R.array.my_topic_title);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        if (fragmentCache.get(position) != null) {
            fragment = fragmentCache.get(position);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("position",position);
            fragment = new MyTopicFragment();
            fragment.setArguments(bundle);
            fragmentCache.put(position,fragment);
        }
        return fragment;
    }
    @Override
    public int getCount() {
        return titles.length;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        // For every position below getCount the modulo equals the position itself, so it only
        // keeps the index inside the title array.
        return titles[position % titles.length];
    }
}
