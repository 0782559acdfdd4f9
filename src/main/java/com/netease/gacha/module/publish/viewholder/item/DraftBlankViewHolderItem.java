/*
 * Has no data: getDataModel always returns null, so whatever draws view type 5 must not expect a
 * model.
 */
package com.netease.gacha.module.publish.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;

/**
 * The blank row shown when there are no drafts (view type 5).
 */
public class DraftBlankViewHolderItem implements RecyclerItem {
    @Override
    public int getViewType() {
        return 5;
    }

    @Override
    public Object getDataModel() {
        return null;
    }
}
