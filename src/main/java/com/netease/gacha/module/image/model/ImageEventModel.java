/*
 * Wraps a list of PhotoInfo items in one object, so the list can be passed around as a single
 * event.
 */
package com.netease.gacha.module.image.model;

import com.netease.gacha.common.util.media.imagescan.PhotoInfo;

import java.util.LinkedList;
import java.util.List;

public class ImageEventModel {
    List<PhotoInfo> mImagesList = new LinkedList<PhotoInfo>();

    /**
     * Replaces the initial empty LinkedList with the caller's list reference, so a null argument
     * leaves the field null.
     */
    public ImageEventModel(List<PhotoInfo> mImagesList) {
        this.mImagesList = mImagesList;
    }

    public List<PhotoInfo> getmImagesList() {
        return mImagesList;
    }

    public void setmImagesList(final List<PhotoInfo> mImagesList) {
        this.mImagesList = mImagesList;
    }
}
