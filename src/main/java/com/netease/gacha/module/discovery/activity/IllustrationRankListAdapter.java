/*
 * Supplies the rank list pages to the pager, one IllustrationRankListFragment per title in the
 * discovery_rank_list string array, each told its index through its arguments. Fragments are kept
 * in a SparseArray, so after the first call getItem returns the same instance for an index.
 */
package com.netease.gacha.module.discovery.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;

public class IllustrationRankListAdapter extends FragmentStatePagerAdapter {

    private SparseArray<Fragment> fragments = new SparseArray<>();

    private final String[] titles = ResourceUtil.getStringArray(R.array.discovery_rank_list);
    private String mark;
    private int position;

    public IllustrationRankListAdapter(int position, FragmentManager fm, String mark) {
        super(fm);
        this.mark = mark;
        this.position = position;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragments.get(position);
        if (fragment == null) {
            fragment = new IllustrationRankListFragment();
            Bundle args = new Bundle();
            args.putInt("position", position);
            // Only the page the activity opens on receives the mark; every other page gets null.
            // Example: with a starting position of 1, page 1 gets the mark and pages 0 and 2 get
            // null.
            if (position == this.position) {
                args.putString("mark", mark);
            } else {
                args.putString("mark", null);
            }
            fragment.setArguments(args);
            fragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Without a title array there are no pages.
        return titles == null ? 0 : titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position % titles.length];
    }
}
