/*
 * Distinct view type codes that the search result items return, so the values must stay unique.
 */
package com.netease.gacha.module.tag.viewholder.item;

public interface TagSearchItemType {
    int POST_HEADER = 0;
    int POST_NOPIC = 1;
    int POST_PIC = 2;
    int POST_TOPIC = 3;
    int WEBVIEW = 4;
    int NEWTOPIC = 5;
}
