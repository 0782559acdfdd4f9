/*
 * Builds the picker's album list from MediaStore on an AsyncTask. The background step first fills
 * the shared ImagePathCache from the thumbnail query. It then groups image rows into albums by
 * bucket name and, if asked, puts an all-photos album first. That order matters because the
 * all-photos album is merged from the albums already built. The result is copied and poured into
 * shownAlbums on the main thread; getAlbums() hands that list out and the optional callback
 * receives it with the cache.
 */
package com.netease.gacha.common.util.media.imagescan;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.annotation.Nullable;

import com.netease.gacha.R;
import com.netease.gacha.application.AppContext;
import com.netease.gacha.common.util.FileUtils;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.media.MediaStoreHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumScanner {

    private static ImagePathCache pathCache = ImagePathCache.getInstance();
    /**
     * One list is reused by every scan: created once, then cleared and refilled on the scan
     * thread. It is null until the first scan runs.
     */
    private static List<AlbumInfo> albums = null;
    /**
     * The list handed out by getAlbums() and the callback. It is refilled from albums on the main
     * thread after each scan, so holders see new contents. It is null until the first scan ends.
     */
    private static List<AlbumInfo> shownAlbums = null;

    public interface ScanCallback {
        void onScanFinished(ImagePathCache pathCache, List<AlbumInfo> albums);
    }

    public static void scanAlbums(@Nullable ScanCallback callback, boolean shouldAddAllAlbum) {
        // The name is read from resources here, on the calling thread, and passed into the task.
        String allAlbumName = ResourceUtil.getString(R.string.pick_image_all_photo_album_name);
        new ScanTask(callback, shouldAddAllAlbum, allAlbumName).execute();
    }

    public static List<AlbumInfo> getAlbums() {
        return shownAlbums;
    }

    private static class ScanTask extends AsyncTask<Void, Void, Object> {
        ScanCallback callback = null;
        boolean shouldAddAllAlbum = false;
        String allAlbumName = "";

        public ScanTask(ScanCallback callback, boolean shouldAddAllAlbum, String allAlbumName) {
            this.callback = callback;
            this.shouldAddAllAlbum = shouldAddAllAlbum;
            this.allAlbumName = allAlbumName;
        }

        @Override
        protected Object doInBackground(Void... voids) {
            loadImagePaths();
            loadAlbums();
            if (shouldAddAllAlbum) {
                addAllPhotoAlbum(allAlbumName);
            }
            // A copy, so a scan that starts before onPostExecute cannot clear what it reads.
            return new ArrayList<>(albums);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (shownAlbums == null) {
                shownAlbums = new ArrayList<>();
            } else {
                shownAlbums.clear();
            }
            // The unchecked cast holds because doInBackground always returns an ArrayList of
            // AlbumInfo.
            shownAlbums.addAll((List<AlbumInfo>) o);
            if (callback != null) {
                // The callback gets the shared list, not a copy, so it also sees the next scan's
                // contents.
                callback.onScanFinished(pathCache, shownAlbums);
            }
        }
    }

    private static void loadImagePaths() {
        // Cleared first so ids of images no longer in the query do not keep their old paths.
        pathCache.clear();
        Cursor cursor = null;
        try {
            cursor = MediaStoreHelper.queryImages(AppContext.getContext());
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int imageId = cursor.getInt(cursor.getColumnIndex("image_id"));
                    String absolutePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
                    pathCache.putPath(imageId, "file://" + absolutePath);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void loadAlbums() {
        // Reused rather than replaced; getAlbums() holders see it once copied on the main thread.
        if (albums == null) {
            albums = new ArrayList<>();
        } else {
            albums.clear();
        }

        Cursor cursor = null;
        try {
            cursor = MediaStoreHelper.queryAlbums(AppContext.getContext());
            Map<String, AlbumInfo> map = new HashMap<>();

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                    final String absolutePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
                    String albumName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                    long size = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));

                    // Rows whose file is not found on disk are skipped with a warning and never
                    // reach an album.
                    File imageFile = FileUtils.getExistingFile(absolutePath);
                    if (imageFile == null) {
                        Logger.logWarning("PICKER", "it is not a vaild path:" + absolutePath);
                        continue;
                    }

                    int i;
                    List<PhotoInfo> list = new ArrayList<>();

                    PhotoInfo photoInfo = new PhotoInfo();

                    // The map finds an album by bucket name in one lookup, and as a HashMap it
                    // also takes a null name, grouping all such rows together. The remove, set and
                    // put below store the same object at the same place, so albums keep the order
                    // in which their names first appear. For example, rows A1, B1, A2 give [A{A1,
                    // A2}, B{B1}].
                    if (map.containsKey(albumName)) {
                        AlbumInfo mAlbumInfo = map.remove(albumName);
                        if (albums != null && albums.contains(mAlbumInfo)) {
                            i = albums.indexOf(mAlbumInfo);
                        } else {
                            i = 0;
                        }
                        photoInfo.setImageId(imageId);
                        photoInfo.setFilePath("file://" + absolutePath);
                        photoInfo.setAbsolutePath(absolutePath);
                        photoInfo.setSize(size);
                        photoInfo.setLastModifyTime(imageFile.lastModified());
                        mAlbumInfo.getList().add(photoInfo);

                        albums.set(i, mAlbumInfo);
                        map.put(albumName, mAlbumInfo);
                    } else {
                        // A new name appends an album holding just this photo.
                        AlbumInfo albumInfo = new AlbumInfo();
                        list.clear();
                        photoInfo.setImageId(imageId);
                        photoInfo.setFilePath("file://" + absolutePath);
                        photoInfo.setAbsolutePath(absolutePath);
                        photoInfo.setSize(size);
                        photoInfo.setLastModifyTime(imageFile.lastModified());
                        list.add(photoInfo);

                        albumInfo.setAlbumName(albumName);
                        albumInfo.setList(list);

                        albums.add(albumInfo);
                        map.put(albumName, albumInfo);
                    }

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // An exception stops the scan, leaving the albums built so far.
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
            }
        }
    }

    private static void addAllPhotoAlbum(String allPhotoAlbumName) {
        // No albums means no all-photos album either.
        if (albums == null || albums.size() == 0) {
            return;
        }

        AlbumInfo firstAlbum = albums.get(0);
        AlbumInfo allPhotoAlbum = new AlbumInfo();
        allPhotoAlbum.setAlbumName(allPhotoAlbumName);
        // Its cover fields are taken from the first album.
        allPhotoAlbum.setAbsolutePath(firstAlbum.getAbsolutePath());
        allPhotoAlbum.setFilePath(firstAlbum.getFilePath());
        allPhotoAlbum.setImageId(firstAlbum.getImageId());

        List<PhotoInfo> list = new ArrayList<>();
        // Photo lists are joined in album order, and the same PhotoInfo objects are shared, not
        // copied. For example, A with 2 photos and B with 3 give an all-photos album of 5, placed
        // at index 0 ahead of A and B.
        for (AlbumInfo album : albums) {
            List<PhotoInfo> photo = album.getList();
            if (photo != null) {
                list.addAll(photo);
            }
        }
        allPhotoAlbum.setList(list);

        albums.add(0, allPhotoAlbum);
    }

}
