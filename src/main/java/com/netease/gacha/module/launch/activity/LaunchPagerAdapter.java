/*
 * Supplies the three launch slides to a ViewPager: position 0 is the main slide, 1 the circle
 * picker and 2 the favourite picker. The FragmentPagerAdapter base keeps created fragments in the
 * FragmentManager and calls getItem only for a page it has not built yet. Page titles are just the
 * position as text, for example "1".
 */
package com.netease.gacha.module.launch.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import java.util.HashMap;

public class LaunchPagerAdapter extends FragmentPagerAdapter {

    HashMap<Integer, Fragment> fragments=new HashMap<>();

    public LaunchPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // Fixed at three. It has to match the cases in getItem, or the extra positions fall
        // through to the default branch.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ""+position;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment= null;
        if(fragments.containsKey(position)){
            fragment=fragments.get(position);
        }else{
            switch (position){
                case 0:
                    fragment=new LaunchSlideMainFragment();
                    break;
                case 1:
                    fragment=new LaunchSlidePickCircleFragment();
                    break;
                case 2:
                    fragment=new LaunchSlidePickFavouriteFragment();
                    break;
                default:
                    // An out-of-range position only logs, and getItem returns null for it.
                    Log.e("Login","wrong fragment position");
            }
        }
        return fragment;
    }
}
