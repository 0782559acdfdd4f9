/*
 * Supplies the pages of a tag result ViewPager, one TagResultFragment per title in the
 * tag_search_result string array. Each fragment is created on first request, given a TYPE argument
 * by position and cached in a SparseArray, so later getItem calls for the same position return the
 * same instance.
 */
package com.netease.gacha.module.tag.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;

public class TagResultPagerAdapter extends FragmentStatePagerAdapter {

    private SparseArray<Fragment> fragments = new SparseArray<>();
    private final String[] titles = ResourceUtil.getStringArray(R.array.tag_search_result);

    public SparseArray<Fragment> getFragments() {
        return fragments;
    }

    public TagResultPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        if(fragments.get(position) != null) {
            fragment = fragments.get(position);
        } else {
            fragment = new TagResultFragment();
            Bundle bundle = new Bundle();
            // Position 0 gets TYPE 1 (grid) and position 1 gets TYPE 2 (list); any other position
            // gets an empty bundle, which the fragment reads as TYPE 0 and also shows as a list.
            switch (position) {
                case 0:
                    bundle.putInt("TYPE", 1);
                    break;
                case 1:
                    bundle.putInt("TYPE", 2);
                    break;
            }
            fragment.setArguments(bundle);
            fragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position % titles.length];
    }

}
