/*
 * Carries no model, so its holder receives null; MsgLetterSubPresenter adds exactly one when it
 * has no session rows.
 */
package com.netease.gacha.module.message.recycleview.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;

/**
 * The blank placeholder of an empty message list (view type 2).
 */
public class NullItem implements RecyclerItem {
    @Override
    public int getViewType() {
        return 2;
    }

    @Override
    public Object getDataModel() {
        return null;
    }
}
