/*
 * Maps a section-header type code to a string resource for its title and a drawable resource for
 * its left icon. The type codes are the constants below, and the value 4 is not assigned to any of
 * them.
 */
package com.netease.gacha.module.base.model;

import com.netease.gacha.R;

public class SubTitleModel {
    public static final int HOT_CIRCLE = 0;
    public static final int HOT_TOPIC = 1;
    public static final int MORE_HOT_ARTICLE = 2;
    public static final int MORE_HOT_G_DAN = 3;
    public static final int DYNAMIC_HOT_FOLLOW = 5;
    public static final int POST_DETAIL_COMMENT = 6;
    public static final int FAVOURITE_DETAIL_G_DAN_bELONG = 7;
    public static final int HOT_G_DAN = 8;
    public static final int HOT_USER = 9;


    /**
     * Set only in the constructor, which accepts any int, including codes with no matching
     * constant.
     */
    int type;

    public SubTitleModel(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public boolean isType(int type)
    {
        return this.type == type;
    }

    /**
     * Starts from the hot-circle title, so any type without a case here also gets that title; for
     * example, type 7 (FAVOURITE_DETAIL_G_DAN_bELONG) returns discovery_hot_circle. HOT_G_DAN maps
     * to the subject string, while MORE_HOT_G_DAN maps to the g_dan string.
     */
    public int getSubTitle() {
        int result = R.string.discovery_hot_circle;
        switch (type) {
            case HOT_CIRCLE:
                result = R.string.discovery_hot_circle;
                break;
            case HOT_TOPIC:
                result = R.string.discovery_hot_topic;
                break;
            case MORE_HOT_ARTICLE:
                result = R.string.discovery_more_hot_article;
                break;
            case HOT_G_DAN:
                result = R.string.discovery_hot_subject;
                break;
            case MORE_HOT_G_DAN:
                result = R.string.discovery_hot_g_dan;
                break;
            case HOT_USER:
                result = R.string.discovery_hot_user;
                break;
        }
        return result;
    }

    /**
     * Only HOT_CIRCLE and HOT_USER have icons of their own. Every other type, such as HOT_TOPIC
     * (1), falls back to ic_hot_g_dan.
     */
    public int getLeftDrawable() {
        int result = R.drawable.ic_hot_g_dan;
        switch (type) {
            case HOT_CIRCLE:
                result = R.drawable.ic_hot_circle;
                break;
            case HOT_USER:
                result = R.drawable.ic_hot_user;
                break;
        }
        return result;
    }
}
