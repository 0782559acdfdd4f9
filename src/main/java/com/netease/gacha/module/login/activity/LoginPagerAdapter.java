/*
 * Pager adapter for the login host. It holds a single fragment, built once from the floating-mode
 * flag, and reports one untitled page.
 */
package com.netease.gacha.module.login.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class LoginPagerAdapter extends FragmentStatePagerAdapter {


    private final List<Fragment> fragments = new ArrayList<Fragment>();

    public LoginPagerAdapter(FragmentManager fragmentManager, boolean floatingMode) {
        super(fragmentManager);
        fragments.add(TestLoginMainFragment.newInstance(floatingMode));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public int getCount() {
        // Fixed at one page; the fragments list only backs position 0.
        return 1;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
