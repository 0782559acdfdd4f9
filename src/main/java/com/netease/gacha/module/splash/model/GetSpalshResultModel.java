/*
 * Holds the launch image settings: which image to show, for how long, what caption to draw and in
 * which colour, and where a tap leads. Fields are plain, with no checks; the ints start at 0 until
 * set, which matches none of the listed codes for category, color or t.
 */
package com.netease.gacha.module.splash.model;

import java.io.Serializable;

/**
 * Launch image config from api/v1/login/launchImage. It is stored as JSON text and passed to the
 * main page under the "sPlash" extra, so it is Serializable.
 */
public class GetSpalshResultModel implements Serializable {

    private String imageID;
    /**
     * Plain int with no bounds check; 0 until set.
     */
    private int showSecs;
    /** -1 no author, 1 author name, 2 free text */
    private int category;
    /**
     * authorName applies when category is 1 and text when it is 2, per the codes above; both stay
     * null until set.
     */
    private String authorName;
    private String text;
    /** 1 black, 2 white */
    private int color;
    /** target page type (40-46), -1 when the splash is not clickable */
    private int t;
    /** target id or url */
    private String v;

    public String getImageID() {
        return imageID;
    }

    public void setImageID(String imageID) {
        this.imageID = imageID;
    }

    public int getShowSecs() {
        return showSecs;
    }

    public void setShowSecs(int showSecs) {
        this.showSecs = showSecs;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }
}
