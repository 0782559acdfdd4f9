/*
 * Holds a video's cover image URL, original URL, flash URL, description and name as plain strings.
 * Implementing Serializable lets it travel in Intent extras or Bundles, and since every field is a
 * String no extra serialization handling is needed.
 */
package com.netease.gacha.module.postdetail.model;

import java.io.Serializable;

public class VideoModel implements Serializable {

    private String videoImgUrl;  //视频封面
    private String originUrl;  // 原始视频
    private String flashUrl;
    private String videoDesc; //视频描述
    private String videoName;

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }
    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public String getFlashUrl() {
        return flashUrl;
    }

    public void setFlashUrl(String flashUrl) {
        this.flashUrl = flashUrl;
    }

    public String getVideoImgUrl() {
        return videoImgUrl;
    }

    public void setVideoImgUrl(String videoImgUrl) {
        this.videoImgUrl = videoImgUrl;
    }

    public String getVideoDesc() {
        return videoDesc;
    }

    public void setVideoDesc(String videoDesc) {
        this.videoDesc = videoDesc;
    }
}
