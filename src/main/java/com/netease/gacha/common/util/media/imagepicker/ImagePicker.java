/*
 * Starts the image picking screen and routes its outcome back to the caller's listener. Each
 * launch packs into the intent the options, a fresh camera file path, the 1-based positions of
 * already selected photos and a listener key. That key is the registration timestamp, held in a
 * static map. The picking screen later calls deliverResult or deliverCancel with the key, which
 * invokes the listener once and then drops it. The public pick methods differ only in which
 * options they fix before calling launchPicker.
 */
package com.netease.gacha.common.util.media.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.netease.gacha.common.util.media.imagepicker.activity.PickImageActivity;
import com.netease.gacha.common.util.media.imagescan.AlbumInfo;
import com.netease.gacha.common.util.media.imagescan.AlbumScanner;
import com.netease.gacha.common.util.media.imagescan.PhotoInfo;
import com.netease.gacha.common.util.storage.FileManager;
import com.netease.gacha.common.util.storage.StorageManager;
import com.netease.gacha.common.util.storage.StorageType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选取图片的工具类，支持从相册或相机获取图片，支持多选，支持裁剪。
 */
public class ImagePicker {

    /**
     * Holds pending listeners by registration time. The map is shared by all picks, and an entry
     * is removed only when a result or cancel is delivered for its key.
     */
    private static Map<Long, ImagePickListener> listeners = new HashMap<>();

    /**
     * 登记监听者，key值为选图时的时间戳并返回该key；监听者为空时返回0
     */
    private static long registerListener(ImagePickListener listener) {
        // With a null listener nothing is stored and 0 is returned, so a later delivery with key 0
        // finds no listener here and does nothing.
        long timeStamp = 0;
        if (listener != null) {
            Long cur = System.currentTimeMillis();
            listeners.put(cur, listener);
            timeStamp = cur;
        }
        return timeStamp;
    }

    public static void deliverResult(long timestamp, @Nullable AlbumInfo albumInfo, List<PhotoInfo> pictures, boolean isOriginal) {
        // A lookup with an unknown or already used key is ignored. The entry is removed after the
        // callback, so each listener is told at most once.
        ImagePickListener listener = listeners.get(timestamp);
        if (listener != null) {
            listener.onImagesPicked(albumInfo, pictures, isOriginal);
            listeners.remove(timestamp);
        }
    }

    public static void deliverCancel(long timestamp) {
        ImagePickListener listener = listeners.get(timestamp);
        if (listener != null) {
            listener.onPickCancelled();
            listeners.remove(timestamp);
        }
    }

    private static ImagePicker instance;

    public static ImagePicker getInstance() {
        if (instance == null) instance = new ImagePicker();
        return instance;
    }

    /**
     * For each launch, the listener receives at most one of these two callbacks, and only when the
     * picking screen reports back.
     */
    public static interface ImagePickListener {
        void onImagesPicked(@Nullable AlbumInfo albumInfo, List<PhotoInfo> pictures, boolean isOriginal);

        void onPickCancelled();
    }

    /**
     * Single-select variant, with no size limit and the original-image flag passed as false.
     */
    public void pickFromActivity(Activity activity, ImageFrom imageFrom, AlbumInfo selectedAlbum, List<PhotoInfo> alreadySelected, boolean supportOriginal, boolean crop, int cropWidth, int cropHeight, String title, ImagePickListener listener) {
        launchPicker(activity, null, imageFrom, selectedAlbum, alreadySelected, false, 0, supportOriginal, crop, cropWidth, cropHeight, title, listener, false);
    }

    /**
     * Gallery-only variant with cropping off and a crop size of 0 by 0.
     */
    public void pickLocalFromActivity(Activity activity, AlbumInfo selectedAlbum, List<PhotoInfo> alreadySelected, boolean multiSelect, int sizeLimit, boolean supportOriginal, String title, ImagePickListener listener, boolean isOriginalImage) {
        launchPicker(activity, null, ImageFrom.FROM_LOCAL, selectedAlbum, alreadySelected, multiSelect, sizeLimit, supportOriginal, false, 0, 0, title, listener, isOriginalImage);
    }

    public void pickFromActivityWithOptions(Activity activity, ImageFrom imageFrom, AlbumInfo selectedAlbum, List<PhotoInfo> alreadySelected, boolean multiSelect, int sizeLimit, boolean supportOriginal, boolean crop, int cropWidth, int cropHeight, String title, ImagePickListener listener, boolean isOriginalImage) {
        launchPicker(activity, null, imageFrom, selectedAlbum, alreadySelected, multiSelect, sizeLimit, supportOriginal, crop, cropWidth, cropHeight, title, listener, isOriginalImage);
    }

    /**
     * Delegates to the fragment options method with single select and no size limit.
     */
    public void pickFromFragment(Fragment fragment, ImageFrom imageFrom, AlbumInfo selectedAlbum, List<PhotoInfo> alreadySelected, boolean supportOriginal, boolean crop, int cropWidth, int cropHeight, String title, ImagePickListener listener) {
        pickFromFragmentWithOptions(fragment, imageFrom, selectedAlbum, alreadySelected, false, 0, supportOriginal, crop, cropWidth, cropHeight, title, listener);
    }

    public void pickFromFragmentWithOptions(Fragment fragment, ImageFrom imageFrom, AlbumInfo selectedAlbum, List<PhotoInfo> alreadySelected, boolean multiSelect, int sizeLimit, boolean supportOriginal, boolean crop, int cropWidth, int cropHeight, String title, ImagePickListener listener) {
        launchPicker(null, fragment, imageFrom, selectedAlbum, alreadySelected, multiSelect, sizeLimit, supportOriginal, crop, cropWidth, cropHeight, title, listener, false);
    }

    private void launchPicker(Activity activity, Fragment fragment, ImageFrom imageFrom, AlbumInfo selectedAlbum, List<PhotoInfo> alreadySelected, boolean multiSelect, int sizeLimit, boolean supportOriginal, boolean crop, int cropWidth, int cropHeight, String title, ImagePickListener listener, boolean isOriginalImage) {
        // The activity argument wins when both are given. When it is null, fragment must be
        // non-null and attached so that getActivity supplies a context.
        Intent intent = new Intent(activity == null ? fragment.getActivity() : activity, PickImageActivity.class);
        intent.putExtra("from", imageFrom);
        // A new camera file path is made on every launch, whatever the source, and the picking
        // screen receives it as file_path.
        intent.putExtra("file_path", newCameraImagePath());
        intent.putExtra("muti_select_mode", multiSelect);
        intent.putExtra("muti_select_size_limit", sizeLimit);
        intent.putExtra("support_original", supportOriginal);
        intent.putExtra("need-crop", crop);
        intent.putExtra("outputX", cropWidth);
        intent.putExtra("outputY", cropHeight);
        intent.putExtra("activity_title", title);
        intent.putExtra("album_info", selectedAlbum);
        // The list is null when there is no album or nothing is already selected.
        intent.putIntegerArrayListExtra("pick_marks", buildPickMarks(selectedAlbum, alreadySelected));
        intent.putExtra("listener_key", registerListener(listener));
        intent.putExtra("is_original_image",isOriginalImage);
        // This uses plain startActivity rather than a request for a result, so the outcome comes
        // back only through the registered listener key.
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            fragment.startActivity(intent);
        }
    }

    public static String newTempImagePath() {
        // File names are the current time in milliseconds, so two calls in the same millisecond
        // produce the same path.
        String fileName = System.currentTimeMillis() + ".jpg";
        return FileManager.getFilePath(fileName, StorageType.TYPE_TEMP);
    }

    public static String newCameraImagePath() {
        String fileName = System.currentTimeMillis() + ".jpg";
        String absolutePath = String.format("%s%s", StorageManager.getInstance().getRootPath(), "/DCIM/Camera");
        File dir = new File(absolutePath);
        // Falls back to a temp-storage path when the camera folder under the storage root is
        // missing or is not a directory.
        if (!(dir.exists() && dir.isDirectory())) {
            return newTempImagePath();
        }
        return absolutePath + File.separator + fileName;
    }

    private static ArrayList<Integer> buildPickMarks(AlbumInfo selectedAlbum, List<PhotoInfo> alreadySelected) {
        // When no album is given, the first album from the scanner is used, if any exist.
        if (selectedAlbum == null) {
            List<AlbumInfo> albums = AlbumScanner.getAlbums();
            if (albums != null && albums.size() > 0) {
                selectedAlbum = albums.get(0);
            }
        }
        ArrayList<Integer> pickMarks = null;
        // Marks are the 1-based positions of already selected photos within the album, in
        // selection order, and photos not in the album are skipped. Example: album ids 10, 20, 30
        // and selected ids 30, 99, 10 give marks 3, 1.
        if (selectedAlbum != null && selectedAlbum.getList() != null) {
            if (alreadySelected != null && alreadySelected.size() > 0) {
                pickMarks = new ArrayList<>();
                List<Integer> allImagesInAlbum = new ArrayList<>();
                for (PhotoInfo photo : selectedAlbum.getList()) {
                    allImagesInAlbum.add(photo.getImageId());
                }
                for (PhotoInfo photo : alreadySelected) {
                    int index = allImagesInAlbum.indexOf(photo.getImageId());
                    if (index >= 0) {
                        pickMarks.add(index + 1);
                    }
                }
            }
        }
        return pickMarks;
    }
}
