/*
 * Header row shown before permanent circles; it carries no data, so its id is 0 and its data model
 * null.
 */
package com.netease.gacha.module.circlemanage.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;

public class PermanentCircleSubtitleViewHolderAdapterItem implements RecyclerItem {

    @Override
    public int getViewType() {
        return ItemType.PERMANENT_CIRCLE_SUBTITLE;
    }

    public int getId() {
        return 0;
    }

    @Override
    public Object getDataModel() {
        return null;
    }

}
