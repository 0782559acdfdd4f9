/*
 * Serializable holder for one album's name, photo list and cover fields, filled through setters
 * and read back through getters. getLastestModifiedPhoto scans the list to find the photo with the
 * highest modify time.
 */
package com.netease.gacha.common.util.media.imagescan;

import java.io.Serializable;
import java.util.List;

/**
 * One album (a MediaStore bucket) of the device's images: its name, its photos and the cover
 * fields (image id and paths) of the combined "all photos" album.
 */
public class AlbumInfo implements Serializable {

    /**
     * Explicit serialization id, so the stream id does not depend on details the runtime would
     * otherwise compute from the class.
     */
    private static final long serialVersionUID = 1L;

    private int imageId;
    private String filePath;
    private String absolutePath;
    private String albumName;
    private List<PhotoInfo> list;

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public List<PhotoInfo> getList() {
        return list;
    }

    public void setList(List<PhotoInfo> list) {
        this.list = list;
    }

    /**
     * The photo modified last, or null when the album has none.
     */
    public PhotoInfo getLastestModifiedPhoto() {
        PhotoInfo latest = null;
        if (list != null) {
            for (PhotoInfo photo : list) {
                // The strict greater-than keeps the earlier photo on ties: with times 5, 9, 9 the
                // photo at index 1 is returned, not the one at index 2. A null list or an empty
                // list leaves latest as null.
                if (latest == null || photo.getLastModifyTime() > latest.getLastModifyTime()) {
                    latest = photo;
                }
            }
        }
        return latest;
    }
}
