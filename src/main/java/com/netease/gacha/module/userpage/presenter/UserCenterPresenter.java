/*
 * Drives the current user's own center screen, reading identity from SessionCache on each call so
 * that getUid and getUserInfo follow whoever is logged in. onClick sends login, register, photo,
 * attention and fans taps to their screens. Photo, attention, fans and every unmatched view first
 * show a login dialog when the app is in default mode, and unmatched views then go to
 * handleSettingClick. loadUserInfo fetches details and caches them only for the logged-in account,
 * and refreshView asks whether there are new fans to toggle an unread dot.
 */
package com.netease.gacha.module.userpage.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.model.ModifyUserInfoModel;
import com.netease.gacha.model.NewFansModel;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.message.request.FansStateRequest;
import com.netease.gacha.module.mobileRegister.MobileRegisterActivity;
import com.netease.gacha.module.userpage.activity.MyAttentionListBaseActivity;
import com.netease.gacha.module.userpage.activity.MyFansListActivity;
import com.netease.gacha.module.userpage.activity.UserCenterFragment;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.module.userpage.request.UserDetailInfoRequest;
import com.netease.gacha.network.ResultCallback;

public class UserCenterPresenter extends BasePresenter<UserCenterFragment> implements
        UserPageRefreshView {

    /**
     * initUid fills this from the session; the other methods read SessionCache directly instead.
     */
    private String accountKey;

    public UserCenterPresenter(UserCenterFragment fragment) {
        super(fragment);
    }

    @Override
    public String getUid() {
        // Read fresh on each call, so a login or logout is seen without running initUid again.
        return SessionCache.getAccountKey();
    }

    @Override
    public void initUid() {
        accountKey = SessionCache.getAccountKey();
    }

    @Override
    public void updateAvatar(String avatarUrl) {

    }

    @Override
    public void onRefresh() {}

    @Override
    public void onUserInfoChanged() {}

    @Override
    public ModifyUserInfoModel getUserInfo() {
        return SessionCache.getUserInfo();
    }

    @Override
    public void followUser() {}

    @Override
    public void onClick(View view) {
        // Only the cases that launch through an Intent set this. Register and photo start their
        // screens themselves and leave it null, so nothing is launched twice.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.login_button:
                intent = new Intent(fragment.getActivity(), LoginActivity.class);
                intent.putExtra("com.netease.gacha.EXTRA_isFloatingMode", true);
                TrackUtil.trackEventByIds(R.string.track_login_usercenter, R.string.track_login_category,
                        R.string.track_login);
                break;
            case R.id.register_button:
                MobileRegisterActivity.start(fragment.getContext(), "register");
                TrackUtil.trackEventByIds(R.string.track_login_usercenter, R.string.track_login_category,
                        R.string.register);
                break;
            case R.id.ll_usercenter_photo: {
                // In default mode the tap only prompts for login and records a login-trigger
                // event; the break skips the tracking and navigation below.
                if (AppSettings.isDefaultMode()) {
                    LoginActivity.showDialog(fragment.getActivity());
                    TrackUtil.trackEventByIds(R.string.track_login_trigger, R.string.track_login_category,
                            R.string.track_login_vist_usercenter);
                    break;
                }
                TrackUtil.trackEventByIds(R.string.track_eventId_my_photo, R.string.track_category_userpage, R.string.track_userpage_click_my_photo);
                // Starts the screen directly, so intent stays null and the launch at the end is
                // skipped.
                UserPageActivity.startUserPageAtIndex(view.getContext(), SessionCache.getAccountKey(), 1);
                break;
            }
            case R.id.ll_usercenter_attention: {
                if (AppSettings.isDefaultMode()) {
                    LoginActivity.showDialog(fragment.getActivity());
                    TrackUtil.trackEventByIds(R.string.track_login_trigger, R.string.track_login_category,
                            R.string.track_login_vist_usercenter);
                    break;
                }
                intent = new Intent(view.getContext(), MyAttentionListBaseActivity.class);
                TrackUtil.trackEventByIds(R.string.track_eventId_my_favourite, R.string.track_category_userpage, R.string.track_userpage_view_my_favourite);
                break;
            }
            case R.id.ll_usercenter_fans: {
                if (AppSettings.isDefaultMode()) {
                    LoginActivity.showDialog(fragment.getActivity());
                    TrackUtil.trackEventByIds(R.string.track_login_trigger, R.string.track_login_category,
                            R.string.track_login_vist_usercenter);
                    break;
                }
                intent = new Intent(view.getContext(), MyFansListActivity.class);
                TrackUtil.trackEventByIds(R.string.track_eventId_my_fans, R.string.track_category_userpage, R.string.track_blank_line);
                break;
            }
            // Any other view goes to handleSettingClick after the same login check; views that
            // method does not match do nothing.
            default: {
                if (AppSettings.isDefaultMode()) {
                    LoginActivity.showDialog(fragment.getActivity());
                    TrackUtil.trackEventByIds(R.string.track_login_trigger, R.string.track_login_category,
                            R.string.track_login_vist_usercenter);
                    break;
                }
                handleSettingClick(view);
                break;
            }
        }
        // The single launch point for the cases that built an intent.
        if (intent != null) {
            view.getContext().startActivity(intent);
        }
    }

    public void handleSettingClick(View view) {
        switch (view.getId()) {
            // Only the profile cell does anything; every other id falls through silently.
            case R.id.setting_profile_cell: {
                openUserPage();
                TrackUtil.trackEventByIds(R.string.track_eventId_view_my_page, R.string.track_category_userpage, R.string.track_blank);
                break;
            }
        }
    }

    @Override
    public void loadUserInfo() {
        // Requests details for the account key currently in the session.
        UserDetailInfoRequest request = new UserDetailInfoRequest(getUid());
        request.send(new ResultCallback() {
            @Override
            public void onSuccess(Object responseObject) {
                ModifyUserInfoModel result = (ModifyUserInfoModel) responseObject;
                // A null result leaves both the cache and the view unchanged.
                if(result == null) {
                    return;
                }
                // only cache the info when it belongs to the logged-in account
                if (!TextUtils.isEmpty(getUid()) && getUid().equals(SessionCache.resolveAccountKey(fragment.getActivity()))) {
                    // getUid is read again when the response arrives and compared with the key
                    // resolved from the activity, so a response that comes after a logout or
                    // account switch does not overwrite the cache or the profile.
                    SessionCache.setUserInfo(result);
                    fragment.updateProfileInfo();
                    fragment.setPhotoCount(result.getAlbumeCount());
                }
            }
            @Override
            public void onError(int code, String msg) {
                // Errors are only logged, so the view keeps the data it already shows.
                Logger.logVerbose(msg);
            }
        });
    }

    private void openUserPage() {
        UserPageActivity.startUserPage(fragment.getActivity(), SessionCache.getAccountKey());
    }

    @Override
    public void refreshView() {
        // Asks whether there are new fans; the answer only drives the unread dot on the fans
        // entry.
        FansStateRequest request = new FansStateRequest();
        request.send(new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                NewFansModel result = (NewFansModel) object;
                boolean hasNewFans = result.isHasNewFans();
                fragment.setMyFansUnreadDotVisible(hasNewFans);
            }

            @Override
            public void onError(int code, String msg) {
                Logger.logVerbose(msg);
            }
        });
    }
}
