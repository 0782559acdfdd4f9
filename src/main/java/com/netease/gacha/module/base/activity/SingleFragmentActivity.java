/*
 * Activity that inflates a layout with one container and places a single fragment, supplied by the
 * subclass, into it. It then calls the onContentReady hook.
 */
package com.netease.gacha.module.base.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.netease.gacha.R;

/**
 * activity containers a single fragment
 */
public abstract class SingleFragmentActivity extends BaseBlankActivity {

    abstract protected Fragment initContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a configuration change the fragment manager restores the old fragment into the
        // container. A new fragment is created only when none is found, which keeps copies from
        // stacking up.
        if (fragmentManager.findFragmentById(R.id.fragmentContainer) == null) {
            Fragment fragment = initContentView();
            fragmentManager.beginTransaction().add(R.id.fragmentContainer, fragment).commit();
        }
        // Runs on every onCreate, including restores. Because commit is asynchronous, a newly
        // added fragment may not be attached yet when this hook runs.
        onContentReady();
    }

    /**
     * called when setContentView success (fragmentInsert)
     */
    public void onContentReady() {

    }
}
