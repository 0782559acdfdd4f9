/*
 * Loads and holds one user's profile for a user-page fragment, and handles follow, avatar change
 * and avatar taps. loadUserInfo fetches the details for uid, keeps the returned model in userInfo
 * and hands it to the view. When uid is the logged-in account, it also copies the model into
 * SessionCache. followUser and onClick read that same userInfo, so they see the last loaded
 * profile, or an empty model before the first load. uid is not assigned in this class; while it is
 * empty, loadUserInfo only reports an error event. Results are broadcast on EventBus so other
 * screens can follow the changes.
 */
package com.netease.gacha.module.userpage.presenter;

import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.MainThreadUtils;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.text.StringUtil;
import com.netease.gacha.model.ModifyUserInfoModel;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.dynamic.event.TagEvent;
import com.netease.gacha.module.settings.model.EventUserInfoModified;
import com.netease.gacha.module.settings.request.ModifyUserInfoRequest;
import com.netease.gacha.module.userpage.activity.HeadPicActivity;
import com.netease.gacha.module.userpage.activity.UserPageBaseFragment;
import com.netease.gacha.module.userpage.event.RefreshUserInfoEvent;
import com.netease.gacha.module.userpage.model.EventRequestAddFocus;
import com.netease.gacha.module.userpage.model.FocusModel;
import com.netease.gacha.module.userpage.model.PostErrorEvent;
import com.netease.gacha.module.userpage.model.PostEvent;
import com.netease.gacha.module.userpage.request.AddInterestRequest;
import com.netease.gacha.module.userpage.request.UserDetailInfoRequest;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

public class UserPageInfoPresenter<T extends UserPageBaseFragment> extends BasePresenter<T> implements UserPageInfoContract {
    /**
     * Passed as the type argument of every AddInterestRequest sent by followUser.
     */
    private static String focusType = "8";
    protected String uid;
    protected AddInterestRequest focusRequest;
    /**
     * Starts as an empty model so getUserInfo, followUser and onClick never see null before the
     * first load; a successful load replaces the whole object.
     */
    protected ModifyUserInfoModel userInfo = new ModifyUserInfoModel();

    public UserPageInfoPresenter(T v) {
        super(v);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public String getUid() {
        return uid;
    }

    /**
     * Empty hook, left for subclasses to override.
     */
    @Override
    public void onUserInfoChanged() {

    }

    @Override
    public ModifyUserInfoModel getUserInfo() {
        return userInfo;
    }

    @Override
    public void loadUserInfo() {
        // TextUtils.isEmpty treats null and "" alike, so both take the delayed-error branch.
        if (!TextUtils.isEmpty(getUid())) {
            new UserDetailInfoRequest(uid).send(new ResultCallback() {
                @Override
                public void onSuccess(Object obj) {
                    // PostEvent is posted on every success response, before the model is checked,
                    // so listeners get it even when the body is null.
                    PostEvent event = new PostEvent();
                    EventBus.getDefault().post(event);
                    ModifyUserInfoModel model = (ModifyUserInfoModel) obj;
                    if (model != null) {
                        userInfo = model;
                        // The returned model is stamped with the requested uid, because followUser
                        // later reads the uid from userInfo rather than from the field.
                        userInfo.setUid(uid);
                        view.showUserInfo(userInfo);
                        // Only the viewer's own page refreshes the session copy of the user info.
                        if (uid.equals(SessionCache.getAccountKey())) {
                            SessionCache.setUserInfo(userInfo);
                        }
                    }
                }

                @Override
                public void onError(int errorCode, String msg) {
                    Logger.logVerbose(msg);
                    // The flag is false here and true in the empty-uid branch, so listeners can
                    // tell the two failure paths apart.
                    PostErrorEvent errorEvent = new PostErrorEvent(false);
                    EventBus.getDefault().post(errorEvent);
                    view.stopRefresh();
                }
            });
        } else {
            // The empty-uid error is posted to the main thread 500 ms later instead of being
            // handled at once.
            MainThreadUtils.postDelayed(new Runnable() {

                @Override
                public void run() {
                    PostErrorEvent errorEvent = new PostErrorEvent(true);
                    EventBus.getDefault().post(errorEvent);
                    view.stopRefresh();
                }
            }, 500);
        }
    }

    /**
     * Empty; refreshing goes through loadUserInfo, for example via RefreshUserInfoEvent.
     */
    @Override
    public void onRefresh() {
    }

    /**
     * greenrobot EventBus delivers RefreshUserInfoEvent here on the main thread, but only if this
     * instance is registered; this class does not register itself.
     */
    public void onEventMainThread(RefreshUserInfoEvent event) {
        loadUserInfo();
    }

    @Override
    public void updateAvatar(final String avatarId) {
        // A null id, or an id equal to the session's current avatar, sends no request.
        if (avatarId != null) {
            if (!avatarId.equals(SessionCache.getAvatarId())) {
                // Only the first argument, the avatar id, is set; the other five are null.
                new ModifyUserInfoRequest(avatarId, null, null, null, null, null).send(new ResultCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        // The session avatar and the cached user info change only after the server
                        // accepts the change; the user info may be absent and is then skipped.
                        SessionCache.setAvatarId(avatarId);
                        if (SessionCache.getUserInfo() != null) {
                            SessionCache.getUserInfo().setAvatarID(avatarId);
                        }
                        EventBus.getDefault().post(new EventUserInfoModified());
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        ToastUtil.showToast(R.string.http_error);
                    }
                });
            }
        }

    }

    @Override
    public void followUser() {
        // A new request replaces the field on each call; nothing stops two follow requests from
        // running at once.
        focusRequest = new AddInterestRequest(uid, focusType);
        focusRequest.send(new ResultCallback() {

            @Override
            public void onSuccess(Object obj) {
                ToastUtil.showSuccessToast("关注成功");
                FocusModel focusModel = new FocusModel();
                focusModel.setAvatarID(userInfo.getAvatarID());
                // Interest state advances 0 to 1 and 2 to 3; any other value is left as is and
                // sent unchanged in both events.
                if (userInfo.getInterestState() == 0) {
                    userInfo.setInterestState(1);
                } else if (userInfo.getInterestState() == 2) {
                    userInfo.setInterestState(3);

                }
                focusModel.setUid(userInfo.getUid());
                focusModel.setInterestState(userInfo.getInterestState());
                focusModel.setNickName(userInfo.getNickname());
                focusModel.setSignature(userInfo.getIntro());
                // The follow is broadcast twice: once as a FocusModel copy of the profile, once as
                // a TagEvent with uid and new state.
                EventRequestAddFocus eventRequestAddFocus = new EventRequestAddFocus();
                eventRequestAddFocus.setmFocusModel(focusModel);
                EventBus.getDefault().post(eventRequestAddFocus);
                EventBus.getDefault().post(new TagEvent(userInfo.getUid(), userInfo.getInterestState()));


            }

            @Override
            public void onError(int errorCode, String msg) {
                Logger.logVerbose(msg);
                ToastUtil.showToast(R.string.http_error);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.draweeview_user_page_avatar:
                // Opens the viewer only when a non-empty avatar id has been loaded. The clicked
                // view is cast to SimpleDraweeView, so this id must belong to a view of that type.
                if (userInfo != null && !StringUtil.isEmpty(userInfo.getAvatarID())) {
                    HeadPicActivity.start(this.view.getActivity(), userInfo.getAvatarID(), false, (SimpleDraweeView) v);
                }
                break;
        }
    }


}
