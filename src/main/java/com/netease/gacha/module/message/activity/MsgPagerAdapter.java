/*
 * Supplies the message screen's tab fragments to a ViewPager. The page count and titles come from
 * a string array resource, and page types come from AppCircleCache unless setPageTypes replaces
 * them. getItem creates the fragment for a position on first request and caches it in
 * fragmentCache, so later requests for that position get the same instance.
 */
package com.netease.gacha.module.message.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.netease.gacha.R;
import com.netease.gacha.application.AppCircleCache;
import com.netease.gacha.common.util.ResourceUtil;

import java.util.HashMap;

public class MsgPagerAdapter extends FragmentStatePagerAdapter {

    private final String[] titles = ResourceUtil.getStringArray(R.array.message_page_titles);
    /**
     * pageTypes must have at least as many entries as titles, because getPageType indexes it by
     * position modulo titles.length.
     */
    private int[] pageTypes = AppCircleCache.getPageTypes();

    HashMap<Integer,android.support.v4.app.Fragment> fragmentCache = new HashMap<>();

    public MsgPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setPageTypes(int[] pageTypes) {
        this.pageTypes = pageTypes;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo wraps the position into range. With 4 titles, position 5 gives titles[1].
        return titles[position % titles.length];
    }

    public int getPageType(int position) {
        return pageTypes[position % titles.length];
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        android.support.v4.app.Fragment fragment = null;
        MsgCommentSubFragment commentSubFragment;
        MsgLikeSubFragment likeSubFragment;
        MsgLetterSubFragment letterSubFragment;
        MsgNotificationSubFragment notificationSubFragment;

        // fragmentCache is only added to here, so a cached fragment is returned as it is for the
        // life of this adapter.
        if (fragmentCache.get(position) != null) {
            fragment = fragmentCache.get(position);
        } else {
            // Positions 0 to 3 map to the comment, like, letter and notification tabs. Any other
            // position leaves fragment null, and that null is stored and returned; because get
            // then returns null, the next call tries again.
            if (position == 0) {
                commentSubFragment = new MsgCommentSubFragment();
                fragment = commentSubFragment;
                Bundle b = new Bundle();
                // Each tab receives its title under the "arg" key.
                b.putString("arg", titles[position]);
                commentSubFragment.setArguments(b);
            } else if (position == 1) {
                likeSubFragment = new MsgLikeSubFragment();
                fragment = likeSubFragment;
                Bundle b = new Bundle();
                b.putString("arg", titles[position]);
                likeSubFragment.setArguments(b);
            } else if (position == 2) {
                letterSubFragment = new MsgLetterSubFragment();
                fragment = letterSubFragment;
                Bundle b = new Bundle();
                b.putString("arg", titles[position]);
                letterSubFragment.setArguments(b);
            } else if (position == 3) {
                notificationSubFragment = new MsgNotificationSubFragment();
                fragment = notificationSubFragment;
                Bundle b = new Bundle();
                b.putString("arg", titles[position]);
                notificationSubFragment.setArguments(b);
            }
            fragmentCache.put(position, fragment);
        }
        
        return fragment;
    }
    
}
