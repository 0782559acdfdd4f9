package com.netease.gacha.module.postdetail.viewholder.items;

/**
 * Integer view-type codes returned by the Content*ViewHolderItem classes' getViewType.
 */
public interface ContentViewItemType {
    int DIGEST = 0;
    int DIRECTORY = 1;
    int CHAPTER = 2;
    int UNFOLD = 3;
    int FOLD = 4;
    int SHILED = 5;
}
