/*
 * Hosts either the user info page or the intro editing page in R.id.root_view, chosen by a boolean
 * extra that only startEditIntro sets. The fragment placed there is kept as currentFragment.
 * onKeyDown offers every key to it first and falls back to the superclass only when the fragment
 * returns false.
 */
package com.netease.gacha.module.settings.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.netease.gacha.R;
import com.netease.gacha.module.base.activity.BaseBlankActivity;

public class UserInfoActivity extends BaseBlankActivity {

    /** Constants **/

    private static final String ARG_EDIT_INTRO = "editIntro";

    /** Interfaces **/

    interface KeyEventHandler {
        /**
         * Returning true consumes the key, so the activity does nothing more with it.
         */
        public boolean handleBackKey(int keyCode, KeyEvent event);
    }

    /** Fields **/

    FragmentManager fragmentManager;
    /**
     * Set once in initContentView; both fragment types are assigned here, so each implements this
     * interface.
     */
    KeyEventHandler currentFragment;

    /** Public Methods **/

    public static void start(Context context) {
        context.startActivity(createIntent(context));
    }

    private static Intent createIntent(Context context) {
        return new Intent(context, UserInfoActivity.class);
    }

    public static void startEditIntro(Context context) {
        Intent i = createIntent(context);
        i.putExtra(ARG_EDIT_INTRO, true);
        context.startActivity(i);
    }

    /** Lifecycle Methods **/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
        initContentView();
    }

    /** Private Methods **/

    private void initContentView() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The extra defaults to false, so start() and any intent without it open the user info
        // page.
        if (getIntent().getBooleanExtra(ARG_EDIT_INTRO, false)) {
            UserInfoEditIntroFragment editIntroFragment = new UserInfoEditIntroFragment();
            transaction.replace(R.id.root_view, editIntroFragment, UserInfoEditIntroFragment.PAGE_TAG);
            currentFragment = editIntroFragment;
        } else {
            UserInfoFragment userInfoFragment = new UserInfoFragment();
            currentFragment = userInfoFragment;
            transaction.replace(R.id.root_view, userInfoFragment, UserInfoFragment.MAIN_PAGE_TAG);
        }
        transaction.commit();
    }

    /** Override Methods **/

    @Override
    public void initPresenter() {
        // This activity has no presenter of its own.
        presenter = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (currentFragment != null && currentFragment.handleBackKey(keyCode, event)){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
