/*
 * Carries a subtitle string as a WEIBO_SUBTITLE row. The string is both its model and the source
 * of its id.
 */
package com.netease.gacha.module.dynamic.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;

public class DynamicWeiboSubtitleItem implements RecyclerItem {

    private String title;

    public DynamicWeiboSubtitleItem(String title) {
        this.title = title;
    }

    @Override
    public int getViewType() {
        return DynamicItemType.WEIBO_SUBTITLE;
    }

    public int getId() {
        // Equal titles produce equal ids. A null title would make this call throw, so the title
        // must not be null.
        return title.hashCode();
    }

    @Override
    public Object getDataModel() {
        return title;
    }
}
