/*
 * Immutable data for the G-list detail's empty row: a height and a privacy flag, set once by the
 * constructor. The no-argument constructor leaves them at 0 and false.
 */
package com.netease.gacha.module.userpage.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;

/**
 * Blank row of the G-list detail (view type 30) shown when the list has no posts: the height it
 * may fill and whether the list is private. With no height given the row keeps its least height.
 */
public class GDanDetailBlankViewHolderItem implements RecyclerItem {
    private int hight;
    private boolean isPrivate;

    public GDanDetailBlankViewHolderItem() {
    }

    public GDanDetailBlankViewHolderItem(int hight, boolean isPrivate) {
        this.hight = hight;
        this.isPrivate = isPrivate;
    }

    public int getHight() {
        return hight;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    @Override
    public int getViewType() {
        return 30;
    }

    /**
     * Every instance reports id 0, so blank rows are never told apart by id.
     */
    public int getId() {
        return 0;
    }

    @Override
    public Object getDataModel() {
        // No data model backs this row; callers read its fields through the getters.
        return null;
    }
}
