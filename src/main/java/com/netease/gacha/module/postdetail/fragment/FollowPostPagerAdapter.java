/*
 * Supplies the two follow-comment tabs of one topic: each position gets a FollowCommentFragment
 * whose arguments carry a list type, the topic id and the anonymity flag. Created fragments are
 * cached per position, so asking for the same position again returns the same instance.
 */
package com.netease.gacha.module.postdetail.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;

public class FollowPostPagerAdapter extends FragmentStatePagerAdapter {

    private String topicId;
    private int isAnonymous;
    private SparseArray<Fragment> fragments;

    public FollowPostPagerAdapter(FragmentManager fm,String topicId,int isAnonymous) {
        super(fm);
        this.topicId = topicId;
        this.isAnonymous = isAnonymous;
        fragments = new SparseArray<Fragment>();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment mFragment;

        // Reuse the cached fragment so its arguments are not built again for the same tab.
        if (fragments.get(position) != null) {
            mFragment = fragments.get(position);
        } else {
            mFragment = new FollowCommentFragment();
            Bundle bundle = new Bundle();
            // Position 0 maps to type 1 and position 1 to type 2; getCount keeps positions to
            // these two.
            switch (position){
                case 0:
                    bundle.putInt("type", 1);
                    break;
                case 1:
                    bundle.putInt("type",2);
                    break;
            }
            bundle.putString("topicId",topicId);
            bundle.putInt("isAnonymous",isAnonymous);
            mFragment.setArguments(bundle);
            fragments.put(position, mFragment);
        }
        return mFragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
