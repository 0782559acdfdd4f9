/*
 * Presenter behind the image picker screen that turns picks into intents and results. Pick marks
 * are 1-based positions in the current album's photo list. previewImage and previewSelected open
 * ImagePreviewActivity in its single or selected-set mode, and onSingleImagePicked either starts
 * cropping or closes the picker. confirmSelection returns its result through setResult, while
 * submitImage reports through ImagePicker keyed by request id. Crop sizes and the output path come
 * from the extras of the intent that launched the picker.
 */
package com.netease.gacha.common.util.media.imagepicker.presenter;

import android.app.Activity;
import android.content.Intent;

import com.netease.gacha.common.util.media.imagecrop.activity.ImageCropActivity;
import com.netease.gacha.common.util.media.imagepicker.ImageFrom;
import com.netease.gacha.common.util.media.imagepicker.ImagePicker;
import com.netease.gacha.common.util.media.imagepicker.activity.ImagePreviewActivity;
import com.netease.gacha.common.util.media.imagepicker.activity.PickImageActivity;
import com.netease.gacha.common.util.media.imagescan.AlbumInfo;
import com.netease.gacha.common.util.media.imagescan.PhotoInfo;
import com.netease.gacha.module.base.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class PickImagePresenterImpl extends BasePresenter<PickImageActivity> implements PickImagePresenter {

    public PickImagePresenterImpl(PickImageActivity view) {
        super(view);
    }

    /**
     * 图片全屏预览
     * @param imagePath 图片路径
     */
    @Override
    public void previewImage(String imagePath) {

        // A null path starts nothing.
        if(imagePath != null) {

            ArrayList<String> list = new ArrayList<>();
            list.add(imagePath);

            Intent intent = new Intent(activity, ImagePreviewActivity.class);
            intent.putExtra("TypeKey", 1);
            intent.putStringArrayListExtra("ImagePathKey", list);
            activity.startActivity(intent);
        }
    }

    /**
     * “预览”已选择图片
     * @param currentAlbum 当前相册信息
     * @param selectedImagePickMarks 选中图片(顺序)
     */
    @Override
    public void previewSelected(AlbumInfo currentAlbum, ArrayList<Integer> selectedImagePickMarks) {

        ArrayList<String> imagePaths = getImagePaths(currentAlbum, selectedImagePickMarks);

        if(imagePaths != null) {

            Intent intent = new Intent(activity, ImagePreviewActivity.class);
            // Mode 2 makes the preview show the whole set, and the marks travel unchanged
            // alongside the paths in the same order.
            intent.putExtra("TypeKey", 2);
            intent.putStringArrayListExtra("ImagePathKey", imagePaths);
            intent.putIntegerArrayListExtra("ImagePickMarksKey", selectedImagePickMarks);
            activity.startActivity(intent);
        }
    }

    /**
     * Returns null rather than an empty list when no marks are given, so previewSelected opens
     * nothing. For example, marks [3, 1] yield the paths of album entries 2 and 0, in that order.
     */
    public ArrayList<String> getImagePaths(AlbumInfo currentAlbum, List<Integer> imageMarks) {

        ArrayList<String> imagePaths = null;

        if(imageMarks != null && imageMarks.size() != 0) {

            imagePaths = new ArrayList<>();
            List<PhotoInfo> imgList = currentAlbum.getList();

            for(Integer index : imageMarks) {
                // Each mark must lie between 1 and the album size, and the album is only read when
                // marks exist.
                imagePaths.add(imgList.get(index - 1).getFilePath());

            }
        }
        return imagePaths;
    }

    @Override
    public void onSingleImagePicked(AlbumInfo currentAlbum, ArrayList<Integer> pickImagePickMarks, boolean isNeedCrop) {

        if(pickImagePickMarks.size() > 0) {
            if(isNeedCrop) {
                // Only the first mark is used, and cropping takes its absolute path, whereas
                // previews use the file path.
                int pickIndex = pickImagePickMarks.get(0);
                String filePath = currentAlbum.getList().get(pickIndex - 1).getAbsolutePath();
                cropImage(filePath, ImageFrom.FROM_LOCAL.toString());
            }
            else {
                activity.finish();
            }
        }
        else {
            activity.finish();
        }
    }

    @Override
    public void cropImage(String imagePath, String from) {

        Intent intent = activity.getIntent();
        // Missing size extras become 0 and a missing "file_path" becomes null; all of them are
        // forwarded unchanged to the crop screen.
        int outputX = intent.getIntExtra("outputX", 0);
        int outputY = intent.getIntExtra("outputY", 0);
        String filePath = intent.getStringExtra("file_path");

        ImageCropActivity.start(activity, imagePath, outputX, outputY, filePath, from, 3);
    }

    /**
     * “确认”图片选择
     */
    @Override
    public void confirmSelection() {
        AlbumInfo albumInfo = activity.getCurrentAlbum();

        // The returned list holds the launching intent's "file_path" extra, not an album path, and
        // holds a single null if that extra is absent.
        String filePath = activity.getIntent().getStringExtra("file_path");
        ArrayList<String> list = new ArrayList<>();
        list.add(filePath);

        Intent intent = new Intent();
        intent.putExtra("album_info", albumInfo);
        intent.putStringArrayListExtra("pick_image_paths", list);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * 图片选择状态提交处理
     *
     * @param requestId 请求Id
     * @param isSuccess 操作成功标志
     * @param isOriginal true- 是否选择原图
     */
    @Override
    public void submitImage(long requestId, boolean isSuccess, boolean isOriginal) {

        List<PhotoInfo> pickedPhotos = activity.getPickedPhotos();

        // Success with a crop output path returns that one file; otherwise success with picked
        // photos returns those photos; anything else, including success with nothing picked,
        // cancels the request.
        if(isSuccess && activity.isNeedCrop() && activity.getFilePath() != null) {

            PhotoInfo photoInfo = new PhotoInfo();

            String filePath = activity.getFilePath();
            photoInfo.setFilePath("file://" + filePath);
            photoInfo.setAbsolutePath(filePath);
            ArrayList<PhotoInfo> list = new ArrayList<PhotoInfo>();
            list.add(photoInfo);

            ImagePicker.deliverResult(requestId, activity.getCurrentAlbum(), list, isOriginal);
        }
        else if(isSuccess && pickedPhotos.size() > 0) {

            ImagePicker.deliverResult(requestId, activity.getCurrentAlbum(), pickedPhotos, isOriginal);
        }
        else {

            ImagePicker.deliverCancel(requestId);
        }
    }
}
