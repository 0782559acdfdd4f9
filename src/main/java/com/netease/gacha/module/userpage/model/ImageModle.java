/*
 * Holds a picture id fixed at construction and a mutable int status, 0 until setStatus is called.
 */
package com.netease.gacha.module.userpage.model;

/**
 * A picture shown by the photo viewer, with its load status (18 when the
 * full-size picture is shown).
 */
public class ImageModle {
    private String imgId;
    private int status;

    public ImageModle(String imgId) {
        this.imgId = imgId;
    }

    public String getImgId() {
        return imgId;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Any int is stored; only 18 has a meaning given for this field.
     */
    public void setStatus(int status) {
        this.status = status;
    }

}
