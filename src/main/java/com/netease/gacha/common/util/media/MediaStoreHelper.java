/*
 * Runs two MediaStore queries on external storage with no selection. Each returns the resolver's
 * Cursor, which the caller must close and which may be null.
 */
package com.netease.gacha.common.util.media;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

/**
 * Queries of the device's images in the MediaStore.
 */
public class MediaStoreHelper {

    /** The image thumbnails: image_id and _data (the thumbnail's path). */
    public static Cursor queryImages(Context context) {
        // Rows come in the provider's default order. image_id links each thumbnail to its row in
        // queryAlbums.
        return context.getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA},
                null, null, null);
    }

    /**
     * Every image with its id, path, album (bucket) name and size, the most recently modified
     * first.
     */
    public static Cursor queryAlbums(Context context) {
        // The descending DATE_MODIFIED sort puts the newest images first. Rows of all albums are
        // mixed, so any grouping by bucket is left to the caller.
        return context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.SIZE},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
    }
}
