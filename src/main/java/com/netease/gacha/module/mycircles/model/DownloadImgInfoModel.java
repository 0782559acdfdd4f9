/*
 * Image-info subtype that adds no fields and only passes its four constructor arguments to
 * ImageInfoModel.
 */
package com.netease.gacha.module.mycircles.model;

public class DownloadImgInfoModel extends ImageInfoModel {

    public DownloadImgInfoModel() {
    }

    public DownloadImgInfoModel(String imageURL, int width, int height, int type) {
        super(imageURL, width, height, type);
    }
}
