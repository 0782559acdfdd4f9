/*
 * Supplies NewGuideFragment pages to the guide's ViewPager. The page count and titles come from
 * the string array R.array.mianpage_new_guide. getItem builds each page once, with a "TYPE"
 * argument equal to its position, and stores it in fragmentCache. Repeated requests for the same
 * position therefore return the same fragment instance.
 */
package com.netease.gacha.module.mainpage.newGuide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;

public class NewGuidePagerAdapter extends FragmentStatePagerAdapter {
    private final String[] titles;
    /**
     * Maps each position to the fragment built for it. Entries are added in getItem and never
     * removed.
     */
    private SparseArray<Fragment> fragmentCache;

    public NewGuidePagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentCache = new SparseArray<>();
        titles = ResourceUtil.getStringArray(R.array.mianpage_new_guide);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment pagerFragment;
        NewGuideFragment newGuideFragment = null;
        // On a cache hit, the stored fragment is returned without building a new one.
        if (fragmentCache.get(position) != null) {
            pagerFragment = fragmentCache.get(position);
        } else {
            newGuideFragment = new NewGuideFragment();
            // Only positions 0 to 3 receive a TYPE Bundle. NewGuideFragment reads getArguments()
            // without a null check, so the page count has to stay within four.
            switch (position) {
                case 0:
                    Bundle bundle0 = new Bundle();
                    bundle0.putInt("TYPE",0);
                    newGuideFragment.setArguments(bundle0);
                    break;
                case 1:
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("TYPE",1);
                    newGuideFragment.setArguments(bundle1);
                    break;
                case 2:
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("TYPE",2);
                    newGuideFragment.setArguments(bundle2);
                    break;
                case 3:
                    Bundle bundle3 = new Bundle();
                    bundle3.putInt("TYPE",3);
                    newGuideFragment.setArguments(bundle3);
                    break;
            }
            // Stores the new page before returning it, so the next getItem for this position hits
            // the cache.
            fragmentCache.put(position,newGuideFragment);
            pagerFragment = newGuideFragment;
        }
        return pagerFragment;
    }

    @Override
    public int getCount() {
        // The page count equals the number of titles in the resource array.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index inside the array; with four titles, position 5 maps to index
        // 1. For positions below getCount it equals the position itself.
        return titles[position % titles.length];
    }
}
