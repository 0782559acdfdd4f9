/*
 * Lists the device's images from MediaStore, newest added first, and keeps the list until reset().
 * Each item gets its path, size and orientation, uses its path as its id, and gets a
 * cache-directory path for the files the SDK derives from it.
 */
package com.quarorix.in.controller;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.quarorix.in.entity.QuarorixGalleryItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's photos, read from MediaStore, newest first; reset() forgets them so the next pick
 * reads them again.
 */
public class AlbumController {
    private List<QuarorixGalleryItem> photos;

    public void reset() {
        photos = null;
    }

    public List<QuarorixGalleryItem> getPhotos(Context context) {
        // Queried only once. A null cursor leaves an empty list, which is kept until reset.
        if (photos == null) {
            photos = new ArrayList<QuarorixGalleryItem>();
            String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.WIDTH,
                    MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.ORIENTATION};
            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    QuarorixGalleryItem item = new QuarorixGalleryItem();
                    // The column indexes follow the order of the columns array.
                    item.setFilePath(cursor.getString(0));
                    item.setWidth(cursor.getInt(1));
                    item.setHeight(cursor.getInt(2));
                    item.setOrientation(cursor.getInt(3));
                    item.setImgId(cursor.getString(0));
                    // where the SDK keeps what it makes of this photo (crops, edits, thumbnails)
                    item.setLomoPath(new File(context.getCacheDir(), "lomo" + Math.abs(cursor.getString(0).hashCode())).getPath());
                    photos.add(item);
                }
                cursor.close();
            }
        }
        return photos;
    }
}
