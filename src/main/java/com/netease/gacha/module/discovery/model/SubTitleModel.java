/*
 * Tags a discovery section heading with one of four integer kinds, 0 to 3, which the subtitle view
 * holder turns into heading text and divider visibility.
 */
package com.netease.gacha.module.discovery.model;

public class SubTitleModel {
    public static final int HOT_CIRCLE = 0;
    public static final int HOT_TOPIC = 1;
    public static final int MORE_HOT_ARTICLE = 2;
    public static final int MORE_HOT_G_DAN = 3;

    int type;

    public SubTitleModel(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public boolean isType(int type) {
        return this.type == type;
    }
}
