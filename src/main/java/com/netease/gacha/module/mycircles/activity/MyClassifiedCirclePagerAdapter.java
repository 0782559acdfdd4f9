/*
 * Supplies the circle page's four tabs, each a MyCircleBaseFragment that differs only in the post
 * type, circle id and tag name written into its arguments. Pages are created on demand through the
 * cache base class, and each starts at the last scroll offset the parent fragment passed to
 * setSortType.
 */
package com.netease.gacha.module.mycircles.activity;

import android.database.DataSetObserver;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.github.ksoichiro.android.observablescrollview.CacheFragmentStatePagerAdapter;
import com.netease.gacha.module.base.activity.FlexibleSpaceWithImageBaseFragment;

public class MyClassifiedCirclePagerAdapter extends CacheFragmentStatePagerAdapter {
    private final static String[] titles = {"全部", "插画", "COS", "文章"};
    private String circleId;
    private String tagName;
    /**
     * The last header-adjusted scroll offset from the parent fragment, handed to each page as it
     * is created.
     */
    private int sortType;

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public MyClassifiedCirclePagerAdapter(FragmentManager fm, String circleId, String tagName) {
        super(fm);
        this.circleId = circleId;
        this.tagName = tagName;
    }

    @Override
    protected Fragment createItem(int position) {
        MyCircleBaseFragment fragment = null;
        // Positions map to post types -1, 2, 3 and 1; any other position falls back to -1.
        switch (position) {
            case 0:
                fragment = new MyCircleBaseFragment();
                setupFragment(fragment, -1);
                break;
            case 1:
                fragment = new MyCircleBaseFragment();
                setupFragment(fragment, 2);
                break;
            case 2:
                fragment = new MyCircleBaseFragment();
                setupFragment(fragment, 3);
                break;
            case 3:
                fragment = new MyCircleBaseFragment();
                setupFragment(fragment, 1);
                break;
            default:
                fragment = new MyCircleBaseFragment();
                setupFragment(fragment, -1);
        }
        return fragment;
    }

    private void setupFragment(FlexibleSpaceWithImageBaseFragment fragment, int postType) {
        // Writes into the fragment's existing arguments bundle, so that bundle must be non-null.
        fragment.saveScrollY(sortType);
        fragment.getArguments().putInt("REQUEST_POST_TYPE", postType);
        fragment.getArguments().putString("CIRCLE_ID", circleId);
        fragment.getArguments().putString("TAG_NAME", tagName);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager drop and rebuild every page on
        // notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // The page count follows the titles array, which has four entries.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Null observers are skipped rather than passed to the base class.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
}
