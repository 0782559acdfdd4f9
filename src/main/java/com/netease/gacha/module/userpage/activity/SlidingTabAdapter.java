package com.netease.gacha.module.userpage.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.view.ViewGroup;

import com.netease.gacha.R;
import com.netease.gacha.module.userpage.tab.TabBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages a fixed list of tab fragments with matching titles, registering each fragment by position
 * and giving it a shared scroll listener. getItem handles fragments created for the first time,
 * while instantiateItem also catches fragments FragmentManager already holds, so restored
 * fragments are wired too. Set the listener before pages are created, because fragments registered
 * earlier are not updated.
 */
public class SlidingTabAdapter extends FragmentPagerAdapter {

    private final List<String> titles;
    private final List<TabBaseFragment> fragments;
    private FragmentManager fragmentManager;

    private SparseArrayCompat<UserPageScrollListener> registeredFragments;
    private UserPageScrollListener scrollTabHolder;

    public SlidingTabAdapter(FragmentManager fragmentManager, List<String> titles, List<TabBaseFragment> fragments) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.registeredFragments = new SparseArrayCompat<>();
        // Null lists become empty, so getCount then returns 0.
        this.titles = titles == null ? new ArrayList<String>() : titles;
        this.fragments = fragments == null ? new ArrayList<TabBaseFragment>() : fragments;
    }

    public void setScrollTabHolder(UserPageScrollListener scrollTabHolder) {
        this.scrollTabHolder = scrollTabHolder;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        int titleCount = titles.size();
        int fragmentCount = fragments.size();
        // Uses the smaller of the two sizes: three titles and two fragments give two pages.
        return titleCount >= fragmentCount ? fragmentCount : titleCount ;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // This tag matches the one FragmentPagerAdapter builds when item ids equal positions, and
        // it only finds fragments if the pager's id is R.id.pager.
        TabBaseFragment fragment = (TabBaseFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
        if (fragment != null) {
            registeredFragments.put(position, fragment);
            if (scrollTabHolder != null) {
                fragment.setScrollTabHolder(scrollTabHolder);
            }
        }

        return super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int position) {
        ScrollTabHolderFragment fragment = fragments.get(position);
        registeredFragments.put(position, fragment);
        if (scrollTabHolder != null) {
            fragment.setScrollTabHolder(scrollTabHolder);
        }
        return fragment;
    }

    /**
     * Returns the live map rather than a copy, so callers see later registrations.
     */
    public SparseArrayCompat<UserPageScrollListener> getRegisteredFragments() {
        return registeredFragments;
    }
}
