/*
 * Wraps one NoticeMsg as a notice row; the same NoticeMsg may also back a SystemNoticeItem time
 * row.
 */
package com.netease.gacha.module.message.recycleview.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.message.model.NoticeMsg;

/**
 * A notice row (view type 0).
 */
public class NoticeItem implements RecyclerItem {
    private NoticeMsg model;

    public NoticeItem(NoticeMsg model) {
        this.model = model;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public Object getDataModel() {
        return model;
    }
}
