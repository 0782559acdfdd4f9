/*
 * Shows a user's page, choosing between the own-page fragment and the other-user fragment by
 * comparing the resolved uid with the signed-in account key. The static start methods build the
 * launch intent with either a uid or a username, plus a tab index, and record an analytics event.
 * onCreate takes the uid straight from the intent, or for a username runs an asynchronous nickname
 * lookup first; only then does initContentView build the page. The launch intent is kept in the
 * saved instance state, so a recreated activity reads the same extras.
 */
package com.netease.gacha.module.userpage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.callback.SpreadIdHandler;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.module.base.activity.BaseActionBarFragment;
import com.netease.gacha.module.base.activity.BaseBlankActivity;
import com.netease.gacha.module.share.BaseShareHelper;
import com.netease.gacha.module.userpage.model.NickNameInfo;
import com.netease.gacha.module.userpage.request.NickNameInfoRequest;
import com.netease.gacha.network.ResultCallback;
import com.netease.pushservice.a.LogUtils;

public class UserPageActivity extends BaseBlankActivity {

    /**
     * Set by handleIntent or its callback before initContentView reads it. initContentView calls
     * uid.equals, so failed lookups give it "" rather than leaving it null.
     */
    String uid;
    int index;
    /**
     * The intent this page was opened with, kept across recreation under the key "extra_value".
     */
    private Intent launchIntent;

    FragmentManager fragmentManager;

    BaseActionBarFragment contentFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saving the launch intent lets handleIntent restore it after recreation instead of
        // falling back to getIntent().
        savedInstanceState.putParcelable("extra_value", launchIntent);
    }

    private void handleIntent(Bundle savedInstanceState) {
        // Uses the saved intent when one exists; otherwise uses the activity's own intent.
        if (savedInstanceState != null && savedInstanceState.getParcelable
                ("extra_value") != null) {
            launchIntent = savedInstanceState.getParcelable("extra_value");
        } else {
            launchIntent = getIntent();
        }
        String userNameAtData = launchIntent.getStringExtra("username");
        // A username extra takes precedence over any uid extra. startUserPageByUsername sets only
        // the username.
        if (userNameAtData != null) {
            //说明是由username跳过来的
            if (userNameAtData.startsWith("@")) {
                userNameAtData = userNameAtData.substring(1);
            }
            NickNameInfoRequest nickNameInfoRequest = new NickNameInfoRequest(userNameAtData);
            // The page is built only when this request answers, so the content area stays empty
            // until then.
            nickNameInfoRequest.send(new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    NickNameInfo nickNameInfo = (NickNameInfo) result;
                    // A null result falls back to an empty uid, so initContentView still gets a
                    // non-null string.
                    if (nickNameInfo == null) {
                        uid = "";
                    } else {
                        uid = nickNameInfo.getUid();
                    }
                    index = launchIntent.getIntExtra("index", 0);
                    LogUtils.debug("UserPageActivity:", uid);
                    try {
                        initContentView();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    ToastUtil.showToast(R.string.http_error);
                    uid = "";
                    index = launchIntent.getIntExtra("index", 0);
                    LogUtils.debug("UserPageActivity:", uid);
                    try {
                        initContentView();
                    } catch (Exception e) {
                    }
                }
            });
        } else {
            // Direct path: the uid comes from the intent and the content is built synchronously,
            // inside onCreate.
            uid = launchIntent.getStringExtra("uid");
            index = launchIntent.getIntExtra("index", 0);
            LogUtils.debug("UserPageActivity:", uid);
            initContentView();
        }
    }

    @Override
    protected void initPresenter() {
        // This activity runs without a presenter.
        presenter = null;
    }

    /**
     * Does nothing for a null or empty uid and opens tab 0. It logs a "view my page" event when
     * the uid equals the signed-in account key, and an "other page" event otherwise.
     */
    public static void startUserPage(Context context, String uid) {
        if (!TextUtils.isEmpty(uid)) {
            Intent intent = new Intent(context, UserPageActivity.class);
            intent.putExtra("uid", uid);
            intent.putExtra("index", 0);
            context.startActivity(intent);
            if (uid.equals(SessionCache.getAccountKey())) {
                TrackUtil.trackEventByIds(R.string.track_eventId_view_my_page, R.string
                                .track_category_userpage,
                        R.string.track_blank);
            } else {
                TrackUtil.trackEventByIds(R.string.track_eventId_view_otherpage,
                        R.string.track_category_other, R.string.track_homepage_otherpage);
            }
        }
    }

    /**
     * Works like startUserPage, but the caller's tab index is passed through to the fragment's
     * arguments.
     */
    public static void startUserPageAtIndex(Context context, String uid, int index) {
        if (!TextUtils.isEmpty(uid)) {
            Intent intent = new Intent(context, UserPageActivity.class);
            intent.putExtra("uid", uid);
            intent.putExtra("index", index);
            context.startActivity(intent);
            if (uid.equals(SessionCache.getAccountKey())) {
                TrackUtil.trackEventByIds(R.string.track_eventId_view_my_page, R.string
                                .track_category_userpage,
                        R.string.track_blank);
            } else {
                TrackUtil.trackEventByIds(R.string.track_eventId_view_otherpage,
                        R.string.track_category_other, R.string.track_homepage_otherpage);
            }
        }
    }

    /**
     * Has no empty check. Because the uid is not known yet, the tracking choice compares the
     * username with the cached nickname rather than with the account key.
     */
    public static void startUserPageByUsername(Context context, String username) {
        Intent intent = new Intent(context, UserPageActivity.class);
        intent.putExtra("username", username);
        intent.putExtra("index", 0);
        context.startActivity(intent);
        if (username.equals(SessionCache.getNickname())) {
            TrackUtil.trackEventByIds(R.string.track_eventId_view_my_page, R.string
                            .track_category_userpage,
                    R.string.track_blank);
        } else {
            TrackUtil.trackEventByIds(R.string.track_eventId_view_otherpage, R.string
                    .track_category_other, R.string.track_homepage_otherpage);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the user name held by BaseShareHelper when this page is destroyed.
        BaseShareHelper.setUserName("");
    }

    /**
     * Both fragments receive uid and index as arguments; the own-page fragment also gets
     * showBackBtn set to true.
     */
    private void initContentView() {
        // Passes the launch intent to the spread tracking.
        SpreadIdHandler.trackSpread(launchIntent);
        fragmentManager = getSupportFragmentManager();
        Fragment contentView = fragmentManager.findFragmentById(R.id.content_view);
        if (uid.equals(SessionCache.getAccountKey())) {
            contentFragment = new MyPageNoTabFragment();
            Bundle extraBundle = new Bundle();
            extraBundle.putBoolean("showBackBtn", true);
            extraBundle.putInt("index", index);
            extraBundle.putString("uid", uid);
            contentFragment.setArguments(extraBundle);
            // Replaces only when the container lacks a fragment of this class, so a recreated
            // activity keeps the fragment the FragmentManager restored instead of swapping in a
            // fresh one.
            if (contentView == null || !(contentView instanceof MyPageNoTabFragment)) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(R.id.content_view, contentFragment);
                // This may run from the network callback after the state has been saved, where
                // commit() would throw; commitAllowingStateLoss avoids that.
                ft.commitAllowingStateLoss();
            }
        } else {
            Bundle extraBundle = new Bundle();
            extraBundle.putString("uid", uid);
            extraBundle.putInt("index", index);
            contentFragment = new OtherPageNewFragment();
            contentFragment.setArguments(extraBundle);
            // Same rule as the own-page branch: an OtherPageNewFragment already in the container
            // is left in place.
            if (contentView == null || !(contentView instanceof OtherPageNewFragment)) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(R.id.content_view, contentFragment);
                ft.commitAllowingStateLoss();
            }
        }
    }


}
