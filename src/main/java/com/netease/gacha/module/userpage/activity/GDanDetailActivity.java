/*
 * Hosts a single GDanDetailBaseFragment in R.id.content_view and offers two start overloads that
 * put the detail ids into the launching intent's extras. When initPresenter runs, the launching
 * intent is first passed to SpreadIdHandler.trackSpread, and only then is the fragment committed.
 */
package com.netease.gacha.module.userpage.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.netease.gacha.R;
import com.netease.gacha.common.callback.SpreadIdHandler;
import com.netease.gacha.module.base.activity.BaseActionBarFragment;
import com.netease.gacha.module.base.activity.BaseBlankActivity;

public class GDanDetailActivity extends BaseBlankActivity {

    private BaseActionBarFragment contentFragment;
    private FragmentManager fragmentManager;

    @Override
    protected void initPresenter() {
        initContentFragment();
    }

    // init the frameactivity
    private void initContentFragment() {
        SpreadIdHandler.trackSpread(getIntent());

        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        contentFragment = new GDanDetailBaseFragment();
        // replace rather than add, so any fragment already in the container is removed first.
        transaction.replace(R.id.content_view, contentFragment);

        transaction.commit();
    }

    /**
     * Puts both "uid" and "gdanId" into the intent.
     */
    public static void start(Context context, String uid, long gdanId) {
        Intent intent = new Intent(context, GDanDetailActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("gdanId", gdanId);
        context.startActivity(intent);
    }

    /**
     * Same as the other overload but without a "uid" extra, so anything reading that extra from
     * this intent gets null.
     */
    public static void start(Context context, long gdanId) {
        Intent intent = new Intent(context, GDanDetailActivity.class);
        intent.putExtra("gdanId", gdanId);
        context.startActivity(intent);
    }
}
