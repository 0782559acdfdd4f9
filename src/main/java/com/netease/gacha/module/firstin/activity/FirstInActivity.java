/*
 * Hosts the first-launch flow: it shows the profile form first, and showPickCircleFragment later
 * moves on to the circle picker. The picker is added over the form, which is only hidden, so the
 * form fragment and its input stay in memory. The activity creates no presenter of its own.
 */
package com.netease.gacha.module.firstin.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.netease.gacha.R;
import com.netease.gacha.module.base.activity.BaseBlankActivity;
import com.netease.gacha.module.login.presenter.LoginClickContract;

public class FirstInActivity extends BaseBlankActivity<LoginClickContract> {

    FragmentManager fragmentManager;

    FICompleteInfoFragment infoFragment;

    FIPickCircleFragment pickCircleFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_blank);
        // Both fragments are created here, so showPickCircleFragment works on the same instances.
        infoFragment = new FICompleteInfoFragment();
        pickCircleFragment = new FIPickCircleFragment();
        showInfoFragment();
    }

    private void showInfoFragment() {
        // showPickCircleFragment uses the manager stored here, so it must run after onCreate.
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content_view, infoFragment);
        transaction.commit();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initPresenter() {
        // The activity has no presenter; its fragments create their own.
        presenter = null;
    }

    public void showPickCircleFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Hiding instead of replacing keeps the info fragment and its view state alive behind the
        // picker.
        transaction.hide(infoFragment)
                .add(R.id.content_view, pickCircleFragment).commit();
    }

}
