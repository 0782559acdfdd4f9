/*
 * Serializable holder of one picture's id, width, height and byte size. It is filled either in one
 * step by the four-argument constructor or field by field through the setters.
 */
package com.netease.gacha.module.mycircles.model;

import java.io.Serializable;

/**
 * One picture of a post: its image id and pixel size, and the size of the file in bytes.
 */
public class ImageInfoModel implements Serializable {
    private String imageId;
    private int width;
    private int height;
    /**
     * The byte count is an int, so it cannot go past Integer.MAX_VALUE.
     */
    private int size;

    /**
     * Leaves every field at its default, a null id and zero sizes, until the setters run.
     */
    public ImageInfoModel() {
    }

    public ImageInfoModel(String imageId, int width, int height, int size) {
        this.imageId = imageId;
        this.width = width;
        this.height = height;
        this.size = size;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
