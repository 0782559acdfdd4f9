/*
 * A serializable record of one picked photo and of everything editing adds to it. The source file
 * path comes with its width, height and orientation. Editing then fills lomoPath, cropFilePath,
 * thumbFilePath and lastCropMatrix; the counts go in extraNum and washNum, and upload results in
 * imgId, uploadGroupImgId and md5. It defines no equals or hashCode, so lists such as the picker's
 * selection find an item only by identity.
 */
package com.quarorix.in.entity;

import java.io.Serializable;

/**
 * One picked photo: the file and its size, and what editing made of it (crop matrix and files, print counts, upload ids).
 */
public class QuarorixGalleryItem implements Serializable {
    /**
     * Only the path is stored. The file is never opened here, so width and height are whatever the
     * setters were given.
     */
    private String filePath;
    private int width;
    private int height;
    private int orientation;
    private String lomoPath;
    private String cropFilePath;
    private String thumbFilePath;
    /**
     * The array reference is stored and returned as is, so a change to the array after set or get
     * shows up in this item.
     */
    private float[] lastCropMatrix;
    /**
     * Plain int that starts at 0. Nothing here bounds it or keeps it consistent with washNum.
     */
    private int extraNum;
    private int washNum;
    private String imgId;
    private String uploadGroupImgId;
    private String md5;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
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

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getLomoPath() {
        return lomoPath;
    }

    public void setLomoPath(String lomoPath) {
        this.lomoPath = lomoPath;
    }

    public String getCropFilePath() {
        return cropFilePath;
    }

    public void setCropFilePath(String cropFilePath) {
        this.cropFilePath = cropFilePath;
    }

    public String getThumbFilePath() {
        return thumbFilePath;
    }

    public void setThumbFilePath(String thumbFilePath) {
        this.thumbFilePath = thumbFilePath;
    }

    public float[] getLastCropMatrix() {
        return lastCropMatrix;
    }

    public void setLastCropMatrix(float[] lastCropMatrix) {
        this.lastCropMatrix = lastCropMatrix;
    }

    public int getExtraNum() {
        return extraNum;
    }

    public void setExtraNum(int extraNum) {
        this.extraNum = extraNum;
    }

    public int getWashNum() {
        return washNum;
    }

    public void setWashNum(int washNum) {
        this.washNum = washNum;
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public String getUploadGroupImgId() {
        return uploadGroupImgId;
    }

    public void setUploadGroupImgId(String uploadGroupImgId) {
        this.uploadGroupImgId = uploadGroupImgId;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
