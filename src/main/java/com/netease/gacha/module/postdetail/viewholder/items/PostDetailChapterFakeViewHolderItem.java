/*
 * Carries a showLine flag as the POST_DETAIL_CHAPTER_FAKE row. The Boolean is the data model.
 */
package com.netease.gacha.module.postdetail.viewholder.items;

import com.netease.gacha.common.view.recycleview.RecyclerItem;

public class PostDetailChapterFakeViewHolderItem implements RecyclerItem {

    private Boolean showLine;

    public PostDetailChapterFakeViewHolderItem(Boolean showLine) {
        this.showLine = showLine;
    }

    @Override
    public int getViewType() {
        return ViewItemType.POST_DETAIL_CHAPTER_FAKE;

    }

    public int getId() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so every item has one of two
        // ids. A null flag throws.
        return showLine.hashCode();
    }

    @Override
    public Object getDataModel() {
        return showLine;
    }

}
