/*
 * Handles the cover and deletion of a series for NewSeriesActivity. pickCover opens the image
 * picker with this presenter as the listener. onImagesPicked uploads the first chosen photo, sets
 * the returned image id as the cover, and then deletes the local file whatever the upload result.
 * deleteSeries calls the server; on success it notifies other screens through EventBus, drops this
 * account's local drafts of the series and closes the activity.
 */
package com.netease.gacha.module.publish.presenter;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.media.imagepicker.ImagePicker;
import com.netease.gacha.common.util.media.imagepicker.ImageFrom;
import com.netease.gacha.common.util.media.imagescan.AlbumInfo;
import com.netease.gacha.common.util.media.imagescan.PhotoInfo;
import com.netease.gacha.model.UploadImageModel;
import com.netease.gacha.module.base.request.ImageUploadRequest;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.publish.activity.NewSeriesActivity;
import com.netease.gacha.module.publish.draft.DraftsRepository;
import com.netease.gacha.module.publish.model.NewSeriesModel;
import com.netease.gacha.module.userpage.model.EventMySeriesNotifyDataSetChanged;
import com.netease.gacha.module.userpage.model.EventRefreshMySeries;
import com.netease.gacha.module.userpage.request.DeleteSerialRequest;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

public class NewSeriesPresenter extends BasePresenter<NewSeriesActivity>
        implements ImagePicker.ImagePickListener, ArticleView {
    /**
     * Last picker selection, handed back to the picker on the next pickCover.
     */
    private List<PhotoInfo> selectedPhotos;
    private AlbumInfo selectedAlbum;
    private NewSeriesModel series = new NewSeriesModel();

    public NewSeriesPresenter(NewSeriesActivity activity) {
        super(activity);
    }

    @Override
    public void pickCover() {
        ImagePicker.getInstance().pickFromActivity(activity, ImageFrom.FROM_LOCAL, null,
                selectedPhotos, false, true, 492, 612, ResourceUtil.getString(R.string.publish_img_picker_title), this);
    }

    @Override
    public void deleteSeries(final String seriesId) {
        new DeleteSerialRequest(seriesId).send(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // On success the steps run in this order: toast, two EventBus notices keyed by the
                // series id, local draft cleanup, then finish. On failure the activity stays open.
                ToastUtil.showSuccessToast(R.string.delete_series_success);
                EventMySeriesNotifyDataSetChanged eventMySeriesNotifyDataSetChanged
                        = new EventMySeriesNotifyDataSetChanged(true);
                eventMySeriesNotifyDataSetChanged.setSeriesID(seriesId);
                EventBus.getDefault().post(eventMySeriesNotifyDataSetChanged);
                EventBus.getDefault().post(new EventRefreshMySeries(seriesId));
                removeLocalSeries(seriesId);
                activity.finish();
            }

            @Override
            public void onError(int errorCode, String message) {
                ToastUtil.showErrorToast(R.string.delete_series_fail);
            }
        });
    }

    private void removeLocalSeries(String seriesId) {
        // The repository is scoped to the current account key, so only this account's drafts for
        // the series are removed.
        DraftsRepository repository = new DraftsRepository(SessionCache.getAccountKey());
        repository.deleteDraftsBySeries(seriesId);
    }

    @Override
    public void onImagesPicked(@Nullable AlbumInfo album, List<PhotoInfo> photos,
                               boolean hasCameraItem) {
        // Stored even when empty; only the first photo is uploaded.
        selectedPhotos = photos;
        selectedAlbum = album;
        if (photos != null && photos.size() > 0) {
            uploadImage(photos.get(0).getAbsolutePath());
        }
    }

    @Override
    public void onPickCancelled() {

    }

    private void uploadImage(String path) {
        final File file = new File(path);
        // A missing file ends the flow silently, with no request and no message.
        if (file.exists()) {
            new ImageUploadRequest(file, ImageUploadRequest.coverPicKey).sendList(new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    UploadImageModel uploadImageModel = (UploadImageModel) result;
                    // The cover becomes the server-side id of the upload, not the local path.
                    activity.setCoverImage(uploadImageModel.getId());
                    activity.showCoverDelete(true);
                    deleteTempFile(file);
                }

                @Override
                public void onError(int i, String s) {
                    ToastUtil.showToast(R.string.http_error);
                    Logger.logVerbose(s);
                    deleteTempFile(file);
                }
            });
        }
    }

    private void deleteTempFile(File file) {
        // The scan request is sent for a path that no longer exists, so the media store can drop
        // its entry for the deleted file.
        if (file.exists()) {
            file.delete();
            //发广播通知媒体库刷新
            Intent intent1 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent1.setData(uri);
            activity.sendBroadcast(intent1);
        }
    }

}
