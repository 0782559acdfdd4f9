/*
 * Opens the circle screen in a single activity by reading the circleID, tagName and
 * viewPagerPosition extras from the launching intent. It passes the intent to spread tracking,
 * then replaces R.id.content_view with a new MyClassifiedCircleFragment. That fragment's arguments
 * carry the three values plus two flags: it is hosted by a single-fragment activity, and whether
 * the circle is unjoined.
 */
package com.netease.gacha.module.mycircles.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.callback.SpreadIdHandler;
import com.netease.gacha.module.base.activity.BaseBlankActivity;

public class MyCircleActivity extends BaseBlankActivity {

    FragmentManager fragmentManager;
    MyClassifiedCircleFragment classifiedFragment;
    String circleId = "";
    String tagName = null;
    int viewPagerPosition;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String id = intent.getStringExtra("circleID");
        tagName = intent.getStringExtra("tagName");
        viewPagerPosition = intent.getIntExtra("viewPagerPosition", 0);
        SpreadIdHandler.trackSpread(intent);
        showCircle(id);
    }

    private void showCircle(String circleId) {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        classifiedFragment = new MyClassifiedCircleFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromSingleFragmentActivity", true);
        // The flag is true exactly when SessionCache.findCircleById finds no circle for this id.
        bundle.putBoolean("unjoined", SessionCache.findCircleById(circleId) == null);
        bundle.putString("circleID", circleId);
        bundle.putString("tagName", tagName);
        bundle.putInt("viewPagerPosition", viewPagerPosition);
        classifiedFragment.setArguments(bundle);
        transaction.replace(R.id.content_view, classifiedFragment);
        transaction.commit();
        // The field is written only after the transaction is committed, so it holds the id last
        // shown.
        this.circleId = circleId;
    }

    @Override protected void initPresenter() {
        // No presenter is used here; the fragment handles its own loading.
        presenter = null;
    }

    /**
     * Only circleID is put in the intent, so onCreate reads a null tagName and a viewPagerPosition
     * of 0.
     */
    public static void start(Context context, String circleId) {
        Intent intent = new Intent(context, MyCircleActivity.class);
        intent.putExtra("circleID", circleId);
        context.startActivity(intent);
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }
}
