/*
 * Integer view-type codes that the user-page row items return from getViewType, so the code
 * building the list can choose a layout for each row. The codes mostly run upward from 0 in
 * declaration order, but the order breaks near the end. Rows are told apart only by these numbers,
 * so any new constant needs a value checked against every value already declared, not just the
 * last line.
 */
package com.netease.gacha.module.userpage.viewholder.item;

public interface ViewItemType {

    int ITEM_SPACER = 0;
    int ITEM_CONTENT_POST = 1;
    int ITEM_CONTENT_CIRCLE = 2;
    int ITEM_CONTENT_SUBSCRIBE = 3;
    int ITEM_MY_0_POST = 4;
    int ITEM_MY_0_SUBSCRIBE = 5;
    int ITEM_OTHER_0_POST = 6;
    int ITEM_OTHER_0_CIRCLE = 7;
    int ITEM_FOOTER = 8;
    int ITEM_LOADMORE = 9;
    int ITEM_ERRROE = 10;
    int ITEM_FOCUS = 11;
    int ITEM_FANS = 12;
    int ITEM_LIST_HEADER = 13;
    int ITEM_G_CREATION_HEADER = 14;
    int ITEM_G_CREATION_ITEM = 15;
    int ITEM_G_ATTENTION_ITEM = 16;
    int ITEM_HEADER = 17;
    int ITEM_PHOTO = 18;
    int ITEM_OTHERGDan = 19;
    int ITEM_OTHERNO_PHOTO = 20;
    int ITEM_OTHERGANTEXT = 21;
    int ITEM_MYNO_PHOTO = 22;
    /**
     * Codes 23 to 27 are the dynamic-feed variants: plain text, article, and one, two or three
     * pictures.
     */
    int DYNAMIC_PLAIN_TEXT = 23;
    int DYNAMIC_ARTICLE = 24;
    int DYNAMIC_ONE_PICTURE = 25;
    int DYNAMIC_TWO_PICTURE = 26;
    int DYNAMIC_THREE_PICTURE = 27;
    int COLLECTDETAIL_ARTICLE = 28;
    int COLLECTDETAIL_PHOTO = 29;
    int COLLECTDETAIL_NOPOST = 30;
    int ITEM_BLANK = 31;
    int ITEM_OTHERNO_GDAN = 32;
    int ITEM_BLANK_CREATION = 33;
    /**
     * Codes 34 to 38 are the favourite counterparts of those same five variants.
     */
    int DYNAMIC_FAVOURITE_PLAIN_TEXT = 34;
    int DYNAMIC_FAVOURITE_ONE_PICTURE = 35;
    int DYNAMIC_FAVOURITE_TWO_PICTURE = 36;
    int DYNAMIC_FAVOURITE_THREE_PICTURE = 37;
    int DYNAMIC_FAVOURITE_ARTICLE = 38;
    int ITEM_ACTIVE_USER = 39;
    int ITEM_WEIBO_FRIEND_USER = 40;
    int ITEM_USER_CENTER = 41;
    /**
     * Declared before NEWTOPIC but holds the larger value, 43, so the next free number has to be
     * found by value, not by position.
     */
    int FAVOURITE_NEWTOPIC = 43;
    int NEWTOPIC = 42;
    int COLLECTDETAIL_ARTICLE_VERTICAL = 40;
    int COLLECTDETAIL_PHOTO_VERTICAL = 41;
}
