/*
 * Integer view-type codes returned by the list items' getViewType. Every value is distinct, so
 * each row kind maps to exactly one code, and a new code must avoid the existing values.
 */
package com.netease.gacha.module.dynamic.viewholder.item;

public interface DynamicItemType {

    int DYNAMIC_PERMANENT_CIRCLE = 0;

    /**
     * DynamicAdapterItem also starts from the literal 1 as its default, so this value and that
     * default must stay equal.
     */
    int DYNAMIC_PLAIN_TEXT = 1;

    int DYNAMIC_ARTICLE = 2;

    int DYNAMIC_ONE_PICTURE = 3;

    int DYNAMIC_TWO_PICTURE = 4;

    int DYNAMIC_THREE_PICTURE = 5;

    int DYNAMIC_FAVOURITE_PLAIN_TEXT = 6;

    int DYNAMIC_FAVOURITE_ARTICLE = 7;

    int DYNAMIC_FAVOURITE_ONE_PICTURE = 8;

    int DYNAMIC_FAVOURITE_TWO_PICTURE = 9;

    int DYNAMIC_FAVOURITE_THREE_PICTURE = 10;

    int DYNAMIC_DETAILED_HOT_FOLLOW = 11;

    int DYNAMIC_HOT_FOLLOW = 12;

    int DYNAMIC_FOLLOW_SUPPORT_POST_AND_CIRCLE_UPDATE = 13;

    int BINDTOWEIBO = 14;

    int WEIBO_DIVIDER = 15;

    int WEIBO_SUBTITLE = 16;

    int WEIBO_BOTTOM_LINE = 17;

    int NEWTOPIC = 42;

    int FAVOURITE_NEWTOPIC = 43;

    //子标题View
    int DYNAMIC_SUB_TITLE = 999;

    //常驻圈item
    int PERMANENT_CIRCLE_INNER_CIRCLE = 100;

    //常驻圈加圈item
    int PERMANENT_CIRCLE_ADD_CIRCLE = 101;

}
