/*
 * Pager adapter for three-tab style screens that builds a TopicCommentFragment per page on first
 * request, caches it by position in a SparseArray exposed through getFragments, and takes the page
 * count and titles from the topic_comment string array.
 */
package com.netease.gacha.module.topic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;

public class TopicSquarePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Holds every fragment this adapter has created, keyed by page position, so a later getItem
     * for the same position returns the same instance.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();

    public SparseArray<Fragment> getFragments() {
        return fragments;
    }

    private final String[] titles = ResourceUtil.getStringArray(R.array.topic_comment);

    public TopicSquarePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        if (fragments.get(position) != null) {
            fragment = fragments.get(position);
        } else {
        	// A fresh fragment gets a "TYPE" argument equal to its position for positions 0 to 2;
        	// any other position gets an empty Bundle.
        	fragment = new TopicCommentFragment();
        	Bundle args = new Bundle();
            switch (position){
            	case 0:
            		args.putInt("TYPE", 0);
            		break;
            	case 1:
            		args.putInt("TYPE", 1);
            		break;
            	case 2:
            		args.putInt("TYPE", 2);
            		break;
            }
            fragment.setArguments(args);
            fragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // The page count equals the number of titles, so the string array alone decides how many
        // pages exist.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position % titles.length];
    }
}
