/*
 * Draft for an image-based post, adding the chosen photos to the common draft fields;
 * PublishService passes the whole object as a serializable extra.
 */
package com.netease.gacha.module.publish.article.model;

import com.netease.gacha.common.util.media.imagescan.PhotoInfo;

import java.util.List;

public class DraftTopicModel extends DraftModel {

    /**
     * Serialized together with the draft, so the list and its PhotoInfo elements go into the
     * Intent extra with it.
     */
    List<PhotoInfo> imagesList;

    public List<PhotoInfo> getImagesList() {
        return imagesList;
    }

    public void setImagesList(List<PhotoInfo> imagesList) {
        this.imagesList = imagesList;
    }


}
