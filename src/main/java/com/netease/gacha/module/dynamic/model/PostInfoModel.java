/*
 * Serializable bean describing one post in short form: id, an int type, title, subtitle, image id,
 * digest, and three flags. It is filled only through its setters.
 */
package com.netease.gacha.module.dynamic.model;

import java.io.Serializable;

/**
 * A short view of one post shown under a recommended user: title, cover image and state.
 */
public class PostInfoModel implements Serializable {
    private String id;
    private int type;
    private String title;
    private String subTitle;
    /**
     * Id of the post's cover image, not the image data.
     */
    private String imageID;
    private String digest;
    /**
     * The three flags start false and stay false unless the matching setter is called.
     */
    private boolean delete;
    private boolean shield;
    private boolean isSerial;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getImageID() {
        return imageID;
    }

    public void setImageID(String imageID) {
        this.imageID = imageID;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public boolean isShield() {
        return shield;
    }

    public void setShield(boolean shield) {
        this.shield = shield;
    }

    /**
     * The accessor pair for isSerial is named isIsSerial and setIsSerial.
     */
    public boolean isIsSerial() {
        return isSerial;
    }

    public void setIsSerial(boolean isSerial) {
        this.isSerial = isSerial;
    }
}
