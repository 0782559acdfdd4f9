/*
 * Drives the first-run profile step. modifyUserInfo sends nickname, avatar, location and sex. On
 * success it stores the returned user and push credentials, sets the app mode to 1, asks
 * FirstInActivity to show the circle-picking step and posts EventLoginSuccess. An image reaches
 * the fragment through saveBitmapAndUpload, which writes a bitmap to a PNG on external storage and
 * then calls uploadImage; uploadImage sends the file and hands the returned id to the fragment.
 * Touches toggle a halo on the fragment, and the lifecycle hooks do nothing.
 */
package com.netease.gacha.module.firstin.presenter;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.model.ModifyUserInfoModel;
import com.netease.gacha.model.UploadImageModel;
import com.netease.gacha.module.base.request.ImageUploadRequest;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.firstin.request.ModifyUserInfoRequest;
import com.netease.gacha.module.firstin.activity.FICompleteInfoFragment;
import com.netease.gacha.module.firstin.activity.FirstInActivity;
import com.netease.gacha.module.login.model.EventLoginSuccess;
import com.netease.gacha.module.login.model.LoginUserModel;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;

public class FICompleteInfoPresenter extends BasePresenter<FICompleteInfoFragment> implements
        FICompleteInfoHandler {

    /**
     * Holds the most recent profile request; each modifyUserInfo call replaces it.
     */
    private ModifyUserInfoRequest modifyInfoRequest;

    public FICompleteInfoPresenter(FICompleteInfoFragment fragment) {
        super(fragment);
    }

    @Override public void onCreate() {

    }

    @Override public void onStart() {

    }

    @Override public void onStop() {

    }

    @Override public void onDestroy() {

    }

    @Override
    public void modifyUserInfo(String nickname, String avatarUrl, String location, int sex,
                               String uid) {
        // The constructor takes uid first, unlike this method's parameter order. Both callback
        // paths re-enable the next button, so it is usable again however the request ends.
        modifyInfoRequest = new ModifyUserInfoRequest(uid, nickname, avatarUrl, location, sex);
        modifyInfoRequest.send(new ResultCallback() {
            @Override public void onSuccess(Object result) {
                ModifyUserInfoModel data = (ModifyUserInfoModel) result;
                // The returned profile is stored twice: as a LoginUserModel plus push data through
                // saveUserInfo, and as the full model in SessionCache.
                saveUserInfo(data);
                SessionCache.setUserInfo(data);
                // The logged-in flag is cleared and the mode set to 1 here; the error path sets
                // mode 0 instead.
                AppSettings.clearLoggedIn();
                AppSettings.setMode(1);
                // The switch to the circle-picking step is requested before EventLoginSuccess is
                // posted.
                finishFirstIn();
                fragment.setNextButtonEnabled(true);
                EventBus.getDefault().post(new EventLoginSuccess());
            }

            @Override public void onError(int code, String msg) {
                fragment.setNextButtonEnabled(true);
                String httpError = ResourceUtil.getString(R.string.http_error);
                // 404 means the nickname is already taken
                ToastUtil.showToast(code == 404 ? (ResourceUtil.getString(R.string.nickname_toast_duplicate))
                        : httpError);
                // Mode 0 on failure, against mode 1 on success.
                AppSettings.setMode(0);
            }
        });
    }

    /**
     * Casts the fragment's host to FirstInActivity. If the host is another activity or is null,
     * the ClassCastException or NullPointerException is caught and only logged, so the screen
     * stays on this step.
     */
    private void finishFirstIn() {
        try {
            ((FirstInActivity) fragment.getActivity()).showPickCircleFragment();
        } catch (Exception e) {
            Logger.logVerbose(e.toString());
        }
    }

    /**
     * Does nothing when the path does not point to an existing file. Uploads with the head-picture
     * key. On success it passes the server's image id and isAvatar back to the fragment; on
     * failure it shows the generic HTTP error toast and logs the message.
     */
    @Override
    public void uploadImage(String path, final boolean isAvatar) {
        File imageFile = new File(path);
        if (imageFile.exists()) {
            ImageUploadRequest request = new ImageUploadRequest(imageFile,
                    ImageUploadRequest.headPicKey);
            request.sendList(new ResultCallback() {
                @Override public void onSuccess(Object result) {
                    UploadImageModel data = (UploadImageModel) result;
                    fragment.setAvatarPath(data.getId(), isAvatar);
                }

                @Override public void onError(int code, String msg) {
                    ToastUtil.showToast(R.string.http_error);
                    Logger.logVerbose(msg);
                }
            });
        }
    }

    /**
     * Saves the bitmap as a PNG under gacha/temp on external storage and uploads it through
     * uploadImage. The file is named thirdpartyicon plus the current time in milliseconds, so at
     * time 1000 the file is thirdpartyicon1000.PNG.
     */
    @Override
    public void saveBitmapAndUpload(final Bitmap bitmap, final boolean isAvatar) {
        File temp = new File(Environment.getExternalStorageDirectory() + File.separator + "gacha"
                + java.io.File.separator + "temp" + File.separator);
        final String filePath;
        FileOutputStream fileOut = null;
        if (!temp.exists()) {
            // The result of mkdirs is ignored; if the folder cannot be made, opening the stream
            // throws and the check below skips the upload.
            temp.mkdirs();
        }
        Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
        filePath = Environment.getExternalStorageDirectory() + File.separator + "gacha"
                + File.separator + "temp" + File.separator + "thirdpartyicon"
                + System.currentTimeMillis() + ".PNG";
        try {
            fileOut = new FileOutputStream(filePath);
        } catch (Exception e) {
            // fileOut stays null, so nothing is written or uploaded
        }
        // A null bitmap still leaves the empty file that the stream created, but nothing is
        // written into it or uploaded.
        if (bitmap != null && fileOut != null) {
            // The quality value 100 has no effect on PNG, which is lossless.
            bitmap.compress(format, 100, fileOut);
            uploadImage(filePath, isAvatar);
        }
    }

    /**
     * Copies uid, nickname and avatar id into a LoginUserModel that SessionCache keeps only if it
     * judges it valid, then stores the push signature, nonce and expiry time. A null model changes
     * nothing.
     */
    private void saveUserInfo(ModifyUserInfoModel bean) {
        if (bean != null) {
            LoginUserModel userModel = new LoginUserModel();
            userModel.setUid(bean.getUid());
            userModel.setName(bean.getNickname());
            userModel.setAvatarId(bean.getAvatarID());
            SessionCache.setLoginUserIfValid(userModel);

            AppSettings.setPushSignature(bean.getSignature());
            AppSettings.setPushNonce(bean.getNonce());
            AppSettings.setPushExpireTime(bean.getExpire_time());
        }
    }

    /**
     * Shows the halo while a finger is down and hides it on lift; ACTION_CANCEL and other actions
     * leave it as it is. Returning false leaves the touch unconsumed, so the view's own click
     * handling still runs.
     */
    @Override public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            fragment.setHaloVisible(true);
        } else if (action == MotionEvent.ACTION_UP) {
            fragment.setHaloVisible(false);
        }
        return false;
    }
}
