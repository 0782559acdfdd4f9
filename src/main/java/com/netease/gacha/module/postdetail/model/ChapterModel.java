/*
 * Serializable holder of a chapter's id, title and digest, plus three boolean flags that are all
 * false until set.
 */
package com.netease.gacha.module.postdetail.model;

import java.io.Serializable;

/**
 * One chapter of a series.
 */
public class ChapterModel implements Serializable {

    private String id;
    private String title;
    private String digest;
    private boolean shield;
    /**
     * Set from outside like every other field; the class never works it out itself.
     */
    private boolean unreadRecently;
    /**
     * Only setSelected changes this flag, so clearing a previously selected chapter is up to the
     * caller.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public boolean isShield() {
        return shield;
    }

    public void setShield(boolean shield) {
        this.shield = shield;
    }

    public boolean isUnreadRecently() {
        return unreadRecently;
    }

    public void setUnreadRecently(boolean unreadRecently) {
        this.unreadRecently = unreadRecently;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
