/*
 * Mutable bean whose width and height are pixel sizes stored as given, with no check for zero or
 * negative values.
 */
package com.netease.gacha.module.base.model;

/**
 * The empty-list row: its size in pixels and an optional picture (0 keeps the layout's own).
 */
public class CommonBlankModel {
    private int width;
    private int height;
    private int resId;

    /**
     * Leaves resId at 0. For example, new CommonBlankModel(720, 400) gives a 720x400 row that
     * keeps its layout picture.
     */
    public CommonBlankModel(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public CommonBlankModel(int width, int height, int resId) {
        this.width = width;
        this.height = height;
        this.resId = resId;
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

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
