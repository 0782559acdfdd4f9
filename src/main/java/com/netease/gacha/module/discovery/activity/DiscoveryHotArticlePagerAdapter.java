/*
 * Supplies the pages of a view pager: position 0 gets a daily article fragment and every other
 * position a weekly one. Each fragment is built once and kept in a map keyed by position, so later
 * requests for that position return the same instance. The page count and the tab titles both come
 * from one string-array resource.
 */
package com.netease.gacha.module.discovery.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;

import java.util.HashMap;

public class DiscoveryHotArticlePagerAdapter extends FragmentStatePagerAdapter{

    final private String[] titles = ResourceUtil.getStringArray(R.array.discovery_hot_article);
    HashMap<Integer,Fragment> fragmentCache =new HashMap<Integer,Fragment>();
    public DiscoveryHotArticlePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        if(fragmentCache.get(position)!=null){
            fragment=fragmentCache.get(position);
        }else{
            if(position==0){
                fragment=new DiscoveryHotArticleDailyFragment();
            }else{
                fragment=new DiscoveryHotArticleWeeklyFragment();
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
        // The modulo keeps the index inside the titles array.
        return titles[position % titles.length];
    }

}
