/*
 * Carries a series' chapter count as the DIRECTORY header row, which DirectoryHeadViewHolder
 * renders.
 */
package com.netease.gacha.module.postdetail.viewholder.items;

import com.netease.gacha.common.view.recycleview.RecyclerItem;

public class ContentHeaderViewHolderItem implements RecyclerItem {

    private Integer chapters;

    public ContentHeaderViewHolderItem(Integer chapter) {
        chapters = chapter;
    }

    @Override
    public int getViewType() {
        return ContentViewItemType.DIRECTORY;
    }

    public int getId() {
        // Integer.hashCode is the int value itself, so 12 chapters give id 12. A null count throws
        // here.
        return chapters.hashCode();
    }

    @Override
    public Object getDataModel() {
        return chapters;
    }

}
