/*
 * Carries a footer string as the UNFOLD row of the series content list.
 */
package com.netease.gacha.module.postdetail.viewholder.items;

import com.netease.gacha.common.view.recycleview.RecyclerItem;

public class ContentUnfoldViewHolderItem implements RecyclerItem{

    private String footer;

    public ContentUnfoldViewHolderItem(String footer) {
        this.footer = footer;
    }

    @Override
    public int getViewType() {
        return ContentViewItemType.UNFOLD;
    }

    public int getId() {
        // The id is String.hashCode of the footer, so equal texts share an id. A null footer
        // throws.
        return footer.hashCode() ;
    }

    @Override
    public Object getDataModel() {
        return footer;
    }
}
