/*
 * Supplies ViewPager pages: page 0 is a MyCreationFragment and every other page is a
 * MyAttentionFragment. Each is created once and then served from a map keyed by position. Page
 * count and titles both come from the my_favourite string array.
 */
package com.netease.gacha.module.userpage.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;

import java.util.HashMap;

public class MyGBillPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Holds the fragment handed out per position, so repeated getItem calls return the same
     * instance.
     */
    HashMap<Integer,Fragment> fragmentCache = new HashMap<>();
    private final String[] titles = ResourceUtil.getStringArray(R.array.my_favourite);

    public MyGBillPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        if (fragmentCache.get(position) != null) {
            fragment = fragmentCache.get(position);
        } else {
            if (position == 0) {
                fragment = new MyCreationFragment();
            } else {
                fragment = new MyAttentionFragment();
            }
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
        // The modulo keeps the index in range; for example, position 3 with 2 titles reads index
        // 1.
        return titles[position % titles.length];
    }


}
