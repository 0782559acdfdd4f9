package com.netease.gacha.common.util.media.imagepicker.presenter;

import com.netease.gacha.common.util.media.imagescan.AlbumInfo;
import com.netease.gacha.module.base.presenter.BaseView;

import java.util.ArrayList;

/**
 * Actions of the image picker screen. Pick marks passed to these methods are 1-based positions
 * into the current album's photo list, kept in the order the images were picked.
 */
public interface PickImagePresenter extends BaseView {

    /**
     * 图片全屏预览
     *
     * @param path
     */
    void previewImage(String path);

    /**
     * 预览已选择的图片
     *
     * @param currentAlbum 当前相册信息
     * @param selectedImagePickMarks 选中图片(顺序)
     */
    void previewSelected(AlbumInfo currentAlbum, ArrayList<Integer> selectedImagePickMarks);

    /**
     * 选中单图片
     *
     * @param currentAlbum 当前相册信息
     * @param pickImagePickMarks 已选中的图片
     * @param isNeedCrop true- 是否需要裁剪图片
     */
    void onSingleImagePicked(AlbumInfo currentAlbum, ArrayList<Integer> pickImagePickMarks, boolean isNeedCrop);

    /**
     * 裁剪图片
     *
     * @param imagePath
     * @param from
     */
    void cropImage(String imagePath, String from);

    /**
     * 选择确认
     */
    void confirmSelection();

    /**
     * 提交图片选择事件
     *
     * @param requestId
     * @param isConfirm
     * @param isOriginal
     */
    void submitImage(long requestId, boolean isConfirm, boolean isOriginal);
}
