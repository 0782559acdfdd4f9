/*
 * Plain bean with no logic: both fields stay null until their setters run.
 */
package com.netease.gacha.module.web.model;

/**
 * One image a hybrid page asks to have loaded: the page's image id and its real source.
 */
public class ImageDataModel {

    private String id;
    private String realSrc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRealSrc() {
        return realSrc;
    }

    public void setRealSrc(String realSrc) {
        this.realSrc = realSrc;
    }
}
