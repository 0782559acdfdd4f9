/*
 * Topic draft that adds the selected photos to the base fields; PublishService passes the whole
 * object as the "draft" extra.
 */
package com.netease.gacha.module.publish.model;

import com.netease.gacha.common.util.media.imagescan.PhotoInfo;

import java.util.List;

public class DraftTopicModel extends DraftModel {
    List<PhotoInfo> imagesList;

    public List<PhotoInfo> getImagesList() {
        return imagesList;
    }

    public void setImagesList(List<PhotoInfo> imagesList) {
        this.imagesList = imagesList;
    }
}
