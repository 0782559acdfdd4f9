/*
 * Bean for a tag name, an optional circle id and picture URL, and a selected flag for the screen
 * that shows it. A plain tag uses the one-argument constructor and leaves both circle fields null.
 */
package com.netease.gacha.model;

import java.io.Serializable;

/**
 * A tag of a post. The circle tag that heads a post's tag row also carries the circle's id and
 * picture.
 */
public class TagModel implements Serializable {
    private String tagName;
    private String circleID;
    private String circleImageUrl;
    /**
     * Starts false and is not set by either constructor; because it is a field of a Serializable
     * class, it travels with the tag when the tag is serialized.
     */
    private boolean selected;

    /**
     * Leaves every field null or false, for code that fills the tag through its setters.
     */
    public TagModel() {
    }

    public TagModel(String tagName) {
        this.tagName = tagName;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getCircleID() {
        return circleID;
    }

    public void setCircleID(String circleID) {
        this.circleID = circleID;
    }

    public String getCircleImageUrl() {
        return circleImageUrl;
    }

    public void setCircleImageUrl(String circleImageUrl) {
        this.circleImageUrl = circleImageUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
