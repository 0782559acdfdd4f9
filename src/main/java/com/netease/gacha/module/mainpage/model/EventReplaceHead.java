/*
 * Immutable event payload: the id is fixed in the constructor, never checked for null, and only
 * read afterwards.
 */
package com.netease.gacha.module.mainpage.model;

/**
 * Posted after a new head picture was uploaded; carries the uploaded image id.
 */
public class EventReplaceHead {

    private String imgId;

    public EventReplaceHead(String imgId) {
        this.imgId = imgId;
    }

    public String getImgId() {
        return imgId;
    }
}
