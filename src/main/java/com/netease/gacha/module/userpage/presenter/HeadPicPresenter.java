/*
 * Lets the user save the shown avatar and pick and upload a new one, for a HeadPicActivity.
 * saveAvatar copies the image already held in the Fresco disk cache through ImageSaver, and shows
 * a toast if nothing is cached. pickImage opens the local image picker with this presenter as
 * listener. onImagesPicked then uploads the first picked file with the head-picture key. On upload
 * success the view shows the new id and an EventReplaceHead is broadcast. The picked file is
 * deleted once the upload ends, whichever way it ends.
 */
package com.netease.gacha.module.userpage.presenter;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.netease.gacha.R;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.media.FrescoUtils;
import com.netease.gacha.common.util.media.bitmap.ImageSaver;
import com.netease.gacha.common.util.media.imagepicker.ImageFrom;
import com.netease.gacha.common.util.media.imagepicker.ImagePicker;
import com.netease.gacha.common.util.media.imagescan.AlbumInfo;
import com.netease.gacha.common.util.media.imagescan.PhotoInfo;
import com.netease.gacha.common.util.text.StringUtil;
import com.netease.gacha.model.UploadImageModel;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.base.request.ImageUploadRequest;
import com.netease.gacha.module.mainpage.model.EventReplaceHead;
import com.netease.gacha.module.userpage.activity.HeadPicActivity;
import com.netease.gacha.network.ImageUrlBuilder;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

public class HeadPicPresenter extends BasePresenter<HeadPicActivity> implements ImagePicker.ImagePickListener, HeadPicContract {
    /**
     * Read once when the class is initialised, so later changes to ScreenUtil.screenWidth do not
     * reach it. Used as the thumbnail width when the cached avatar is looked up.
     */
    public static final int avatarSize = ScreenUtil.screenWidth;
    /**
     * Holds the last picker result, which pickImage passes back to the picker as the current
     * selection.
     */
    private List<PhotoInfo> selectedImages;

    public HeadPicPresenter(HeadPicActivity activity) {
        super(activity);
    }

    @Override
    public void saveAvatar(String avatarId) {
        File cacheFile;
        // Ids containing "gif" are looked up under the quality URL, others under a thumbnail URL of
        // avatarSize width. The cache is keyed by URL, so this must match how the image was
        // requested.
        if (avatarId.contains("gif")) {
            cacheFile = FrescoUtils.getCachedFile(ImageUrlBuilder.getQualityUrl(avatarId, 75));
        } else {
            cacheFile = FrescoUtils.getCachedFile(ImageUrlBuilder.getThumbnailUrl(avatarId, avatarSize, 0, 75));
        }
        if (cacheFile != null) {
            ImageSaver.saveImage(view, cacheFile, avatarId);
        } else {
            ToastUtil.showToast(R.string.pic_save_failed);
        }
    }

    @Override
    public void pickImage() {
        // The listener argument is this presenter, so the result arrives in onImagesPicked or
        // onPickCancelled.
        ImagePicker.getInstance().pickFromActivityWithOptions(view, ImageFrom.FROM_LOCAL, null, selectedImages, false, 0,
                false, true, 720, 720, ResourceUtil.getString(R.string.nickname_select_portrait), this, false);
    }

    @Override
    public void onImagesPicked(@Nullable AlbumInfo albumInfo, List<PhotoInfo> photosInfoList, boolean orignal) {
        // Stored even when null or empty, so the next pickImage call receives that value as the
        // prior selection.
        selectedImages = photosInfoList;
        if (selectedImages != null && selectedImages.size() > 0) {
            // Only the first picked photo is uploaded; any others are ignored.
            uploadAvatar(photosInfoList.get(0).getAbsolutePath());
        }
    }

    private void uploadAvatar(String path) {
        final File tempFile = new File(path);

        // If the path no longer exists, nothing is sent and the user gets no message.
        if (tempFile.exists()) {
            new ImageUploadRequest(tempFile, ImageUploadRequest.headPicKey).sendList(new ResultCallback() {

                @Override
                public void onSuccess(Object obj) {
                    UploadImageModel model = (UploadImageModel) obj;
                    // A missing model or empty id leaves the view and other screens unchanged, but
                    // the success toast below is still shown.
                    if (model != null && !StringUtil.isEmpty(model.getId())) {
                        view.loadImage(model.getId());
                        EventBus.getDefault().post(new EventReplaceHead(model.getId()));
                    }
                    ToastUtil.showSuccessToast(view.getString(R.string.change_success));
                    // The file at the picked path is deleted after success here and after failure
                    // in onError.
                    deleteTempFile(tempFile);
                }

                @Override
                public void onError(int errorCode, String msg) {
                    ToastUtil.showToast(R.string.http_error);
                    Logger.logVerbose(msg);
                    deleteTempFile(tempFile);
                }
            });
        }
    }

    /**
     * Cancelling keeps the previous selection and does nothing else.
     */
    @Override
    public void onPickCancelled() {
    }

    private void deleteTempFile(File file) {
        if (file.exists()) {
            file.delete();
            // After deletion, a media-scanner broadcast for the same path lets the system media
            // store drop its entry for the file.
            Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            localIntent.setData(Uri.fromFile(file));
            view.sendBroadcast(localIntent);
        }
    }
}
