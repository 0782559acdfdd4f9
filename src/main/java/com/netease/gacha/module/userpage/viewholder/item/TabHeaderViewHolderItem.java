/*
 * Carries a tab title string as a row of type ITEM_HEADER (17), with the string itself as the data
 * model and a fixed id of 0.
 */
package com.netease.gacha.module.userpage.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;

public class TabHeaderViewHolderItem implements RecyclerItem {

    private String tabHeader;

    public TabHeaderViewHolderItem(String str) {
        tabHeader = str;
    }

    @Override
    public int getViewType() {
        return ViewItemType.ITEM_HEADER;
    }

    public int getId() {
        return 0;
    }

    @Override
    public Object getDataModel() {
        return tabHeader;
    }
}
