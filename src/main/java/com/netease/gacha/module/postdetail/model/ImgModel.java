/*
 * Points at one picture by keeping its post and an index instead of copying picture data. getImgID
 * and getDownloadImageInfo both read the post with that index on every call.
 */
package com.netease.gacha.module.postdetail.model;

import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.mycircles.model.ImageInfoModel;
import java.util.List;

/**
 * One picture of a post, by its place in the post.
 */
public class ImgModel {

    private CirclePostModel post;
    private int position;
    /**
     * Defaults to false, and only setIsFirstItem changes it; it is never derived from position.
     */
    private boolean isFirstItem;

    public ImgModel(CirclePostModel post, int position) {
        this.post = post;
        this.position = position;
    }

    public CirclePostModel getPost() {
        return post;
    }

    public int getPosition() {
        return position;
    }

    public boolean isFirstItem() {
        return isFirstItem;
    }

    public void setIsFirstItem(boolean isFirstItem) {
        this.isFirstItem = isFirstItem;
    }

    /**
     * Indexes the post's id array directly, so a position outside that array throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getImgID() {
        return post.getImagesID()[position];
    }

    /** The size info of this picture when the post carries one for it, else null. */
    public ImageInfoModel getDownloadImageInfo() {
        // With three infos, position 2 returns the third and position 3 returns null; a negative
        // position passes the check and reaches get.
        List<ImageInfoModel> infos = post.getImageInfos();
        return infos != null && position < infos.size() ? infos.get(position) : null;
    }

}
