/*
 * Supplies the pages for the hot image screens: position 0 gets a daily
 * DiscoveryHotImageBaseFragment and every other position a weekly one. Both carry the screen's
 * type in their arguments, so each fragment creates the matching presenter. Fragments are built
 * once per position and kept in a map, and the tab count and titles come from one string-array
 * resource.
 */
package com.netease.gacha.module.discovery.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;

import java.util.HashMap;

public class DiscoveryHotImageCOSAdapter extends FragmentStatePagerAdapter{
    final private String[] titles = ResourceUtil.getStringArray(R.array.discovery_hot_cos);
    HashMap<Integer,Fragment> fragmentCache =new HashMap<Integer,Fragment>();
    private int type;
    /**
     * type is copied once here, so the activity must have set it before building the adapter.
     */
    public DiscoveryHotImageCOSAdapter(FragmentManager fm,int type) {
        super(fm);
        this.type=type;

    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        if(fragmentCache.get(position)!=null){
            fragment=fragmentCache.get(position);
        }else{
            if(position==0){
                fragment=new DiscoveryHotImageBaseFragment();
                Bundle bundle=new Bundle();
                bundle.putInt("type",type);
                bundle.putBoolean("isWeek",false);
                fragment.setArguments(bundle);
            }else{
                fragment=new DiscoveryHotImageBaseFragment();
                Bundle bundle=new Bundle();
                bundle.putInt("type",type);
                bundle.putBoolean("isWeek",true);
                fragment.setArguments(bundle);
            }
            //缓存一份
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
        // The modulo keeps the index within the titles array.
        return titles[position % titles.length];
    }
}
