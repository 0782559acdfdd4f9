/*
 * Extends DynamicModel with user-page fields: circle id, circle image and circle intro, a post id,
 * a serial logo, an intro and an end flag. It adds only getters and setters.
 */
package com.netease.gacha.module.userpage.model;

import com.netease.gacha.module.dynamic.model.DynamicModel;

public class UserPagePostModel extends DynamicModel {

    private String cid;

    private String circleImage;

    private String circleIntro;

    private String postID;
    private String serialLogo;

    /**
     * Separate from circleIntro, and each has its own getter and setter.
     */
    private String intro;
    /**
     * False until setIsEnd is called; the getter is named isEnd.
     */
    private boolean isEnd;

    public String getPostID() {
        return postID;
    }

    public void setPostID(String postID) {
        this.postID = postID;
    }

    public String getSerialLogo() {
        return serialLogo;
    }

    public void setSerialLogo(String serialLogo) {
        this.serialLogo = serialLogo;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCircleImage() {
        return circleImage;
    }

    public void setCircleImage(String circleImage) {
        this.circleImage = circleImage;
    }

    public String getCircleIntro() {
        return circleIntro;
    }

    public void setCircleIntro(String circleIntro) {
        this.circleIntro = circleIntro;
    }
}
