/*
 * Holds an album's name and picture url; MusicModel's constructor copies picUrl into albumImg only
 * when the song has an album.
 */
package com.netease.gacha.module.publish.model;

import java.io.Serializable;

/**
 * The album of a searched song.
 */
public class AlbumModel implements Serializable {

    private String name;
    private String picUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

}
