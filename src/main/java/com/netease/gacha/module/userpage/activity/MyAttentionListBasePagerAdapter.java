/*
 * Supplies the pages for MyAttentionListBaseActivity: position 0 gets a MyAttentionListFragment
 * and every other position gets a WeiboFriendsListFragment. The page count and the titles both
 * come from the my_attention_type string array.
 */
package com.netease.gacha.module.userpage.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;

import java.util.HashMap;

public class MyAttentionListBasePagerAdapter extends FragmentStatePagerAdapter {


    /**
     * Keeps one fragment per position, so repeated getItem calls for a position return the same
     * instance instead of creating a new one.
     */
    HashMap<Integer, Fragment> fragmentCache = new HashMap<>();
    private final String[] pageTitles;

    {
        // Runs before the constructor body, so pageTitles is filled before getCount can be called.
        pageTitles = ResourceUtil.getStringArray(R.array.my_attention_type);
    }

    public MyAttentionListBasePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        if (fragmentCache.get(position) != null) {
            fragment = fragmentCache.get(position);
        } else {
            if (position == 0) {
                fragment = new MyAttentionListFragment();
            } else {
                fragment = new WeiboFriendsListFragment();
            }
            fragmentCache.put(position, fragment);
        }
        return fragment;
    }


    @Override
    public int getCount() {
        return pageTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // For positions below the array length the modulo leaves the index unchanged; for example,
        // position 1 with 2 titles gives title 1.
        return pageTitles[position % pageTitles.length];
    }

}
