/*
 * Runs the current account's page on top of the shared user-page presenter. User info is seeded
 * from the session cache, then loadUserInfo fetches the server copy, shows it, and writes it back
 * to the cache when the uid belongs to the current account. onRefresh opens the image picker on
 * local images; the first picked file is uploaded, and the returned id is both shown and passed to
 * updateAvatar. Clicks open intro editing, the attention list or the fans list. PostEvent or
 * PostErrorEvent is posted on the event bus to report how the info request ended.
 */
package com.netease.gacha.module.userpage.presenter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.media.imagepicker.ImagePicker;
import com.netease.gacha.common.util.media.imagepicker.ImageFrom;
import com.netease.gacha.common.util.media.imagescan.AlbumInfo;
import com.netease.gacha.common.util.media.imagescan.PhotoInfo;
import com.netease.gacha.model.ModifyUserInfoModel;
import com.netease.gacha.model.UploadImageModel;
import com.netease.gacha.module.base.request.ImageUploadRequest;
import com.netease.gacha.module.settings.activity.UserInfoActivity;
import com.netease.gacha.module.userpage.activity.MyAttentionListBaseActivity;
import com.netease.gacha.module.userpage.activity.MyFansListActivity;
import com.netease.gacha.module.userpage.activity.MyPageFragment;
import com.netease.gacha.module.userpage.model.PostErrorEvent;
import com.netease.gacha.module.userpage.model.PostEvent;
import com.netease.gacha.module.userpage.request.UserDetailInfoRequest;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

public class MyPagePresenter extends UserPageInfoPresenter<MyPageFragment> implements ImagePicker.ImagePickListener {

    /**
     * The last list handed back by the picker, passed back in the next time the picker is opened.
     */
    private List<PhotoInfo> selectedPhotos;

    public MyPagePresenter(MyPageFragment fragment) {
        super(fragment);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onUserInfoChanged() {
        // Seeds the page from the session cache; loadUserInfo later replaces it with server
        // data.
        userInfo = SessionCache.getUserInfo();
        uid = SessionCache.getAccountKey();
    }

    @Override
    public void loadUserInfo() {
        new UserDetailInfoRequest(uid).send(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // Posted before the null check, so listeners hear of a success even when the
                // response data is null.
                PostEvent model = new PostEvent();
                EventBus.getDefault().post(model);
                ModifyUserInfoModel remoteModel = (ModifyUserInfoModel) data;
                if (remoteModel!=null){
                    userInfo = remoteModel;
                    // The uid this presenter requested overwrites the server model's uid, so the
                    // cache check below and later requests use the same value.
                    userInfo.setUid(uid);
                    fragment.showUserInfo(userInfo);//刷新界面数据
                    // Compared against the account key at response time; only the current
                    // account's own info is written to the session cache.
                    if (uid.equals(SessionCache.getAccountKey())){
                        SessionCache.setUserInfo(userInfo);
                    }
                    fragment.stopRefresh();
                }
            }

            @Override
            public void onError(int code, String rawMessage) {
                Logger.logVerbose(rawMessage);
                PostErrorEvent model = new PostErrorEvent(false);
                EventBus.getDefault().post(model);
                fragment.stopRefresh();
                ToastUtil.showToast(R.string.http_error);
            }
        });
    }


    @Override
    public void onRefresh() {
        // Opens the picker from the fragment on local images with this presenter as listener, so
        // the result arrives in onImagesPicked or onPickCancelled.
        ImagePicker.getInstance()
                .pickFromFragment(fragment, ImageFrom.FROM_LOCAL, null, selectedPhotos, false,true,720,720, ResourceUtil.getString(R.string.nickname_select_portrait), this);
    }

    @Override
    public void onImagesPicked(@Nullable AlbumInfo album, List<PhotoInfo> photoInfos, boolean isCropped) {
        // Stored even when null or empty, replacing the previous selection.
        this.selectedPhotos = photoInfos;
        if (photoInfos != null && photoInfos.size() > 0) {
            // Only the first picked photo is uploaded; any others are ignored.
            PhotoInfo photoInfo = photoInfos.get(0);
            String filePath = photoInfo.getAbsolutePath();
            uploadPortrait(filePath);
        }
    }

    private void uploadPortrait(String filePath) {
        File image = new File(filePath);
        // A path whose file does not exist sends nothing and shows no message.
        if (image.exists()) {
            ImageUploadRequest request = new ImageUploadRequest(image, ImageUploadRequest.headPicKey);
            request.sendList(new ResultCallback() {
                @Override
                public void onSuccess(Object data) {
                    UploadImageModel uploadImageModel = (UploadImageModel) data;
                    // The uploaded image id drives both the fragment's displayed image and the
                    // avatar update.
                    fragment.loadBackground(uploadImageModel.getId());
                    updateAvatar(uploadImageModel.getId());
                    ToastUtil.showSuccessToast(fragment.getString(R.string.change_success));
                }

                @Override
                public void onError(int code, String rawMessage) {
                    ToastUtil.showToast(R.string.http_error);
                    Logger.logVerbose(rawMessage);
                }
            });
        }
    }

    @Override
    public void onPickCancelled() {
    }

    @Override
    public void onClick(View v) {
        // Each branch tests v for null itself, so a null view passes through all three without
        // effect. The attention and fans branches each accept two view ids.
        if (v != null && v.getId() == R.id.txt_user_intro) {
            UserInfoActivity.startEditIntro(fragment.getActivity());
        }

        if(v != null && (v.getId() == R.id.tv_user_interest || v.getId() == R.id.tv_user_interest_no)){
            Intent intent = new Intent(fragment.getActivity(), MyAttentionListBaseActivity.class);
            fragment.getActivity().startActivity(intent);
        }

        if(v != null && (v.getId() == R.id.tv_user_fans || v.getId() == R.id.tv_user_fans_no)){
            Intent intent = new Intent(fragment.getActivity(), MyFansListActivity.class);
            fragment.getActivity().startActivity(intent);
        }
    }
}
