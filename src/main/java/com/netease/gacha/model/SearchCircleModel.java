/*
 * Bean for one circle search hit with plain accessors; the strings are null until set and isJoined
 * starts false.
 */
package com.netease.gacha.model;

import java.io.Serializable;

/**
 * A circle in the search results.
 */
public class SearchCircleModel implements Serializable {
    private String cid;
    private String name;
    private String imageID;
    private String intro;
    /**
     * The getter is isJoined() but the setter is setIsJoined(). Bean introspection therefore
     * derives the property "joined" from the getter and "isJoined" from the setter.
     */
    private boolean isJoined;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageID() {
        return imageID;
    }

    public void setImageID(String imageID) {
        this.imageID = imageID;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public boolean isJoined() {
        return isJoined;
    }

    public void setIsJoined(boolean isJoined) {
        this.isJoined = isJoined;
    }
}
