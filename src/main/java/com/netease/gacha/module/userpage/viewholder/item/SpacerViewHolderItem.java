/*
 * Wraps a ContentSpacerModel as a spacer row of type ITEM_SPACER (0) and returns that same model
 * from getDataModel.
 */
package com.netease.gacha.module.userpage.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.userpage.model.ContentSpacerModel;

public class SpacerViewHolderItem implements RecyclerItem {

    ContentSpacerModel mSpacer;

    public SpacerViewHolderItem(ContentSpacerModel spacerModel) {
        this.mSpacer = spacerModel;
    }

    @Override
    public int getViewType() {
        return ViewItemType.ITEM_SPACER;
    }

    /**
     * The spacer model's hashCode, so a null spacer makes this throw NullPointerException.
     */
    public int getId() {
        return mSpacer.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mSpacer;
    }
}
