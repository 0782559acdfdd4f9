/*
 * Wraps the NoticeMsg whose time the row shows, under view type 1, so in the same list it stays
 * apart from NoticeItem's type 0.
 */
package com.netease.gacha.module.message.recycleview.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.message.model.NoticeMsg;

/**
 * The time row shown above a group of notices (view type 1); it reads the notice's timestamp.
 */
public class SystemNoticeItem implements RecyclerItem {
    private NoticeMsg model;

    public SystemNoticeItem(NoticeMsg model) {
        this.model = model;
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public Object getDataModel() {
        return model;
    }
}
