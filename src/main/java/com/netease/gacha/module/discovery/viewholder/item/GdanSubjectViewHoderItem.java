/*
 * Wraps one GdanSubModel as a list row with a fixed view type, returning the model unchanged as
 * its data.
 */
package com.netease.gacha.module.discovery.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.GdanSubModel;

/**
 * Row wrapping a GdanSubModel, shown with view type ITEM_SUBJECT_PIC.
 */
public class GdanSubjectViewHoderItem implements RecyclerItem {

    private GdanSubModel mGdanModel;

    public GdanSubjectViewHoderItem(GdanSubModel mGdanModel) {
        this.mGdanModel = mGdanModel;
    }

    @Override
    public int getViewType() {
        return ViewItemType.ITEM_SUBJECT_PIC;
    }

    /**
     * The id is the model's hashCode, so a null model makes this throw.
     */
    public int getId() {
        return mGdanModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mGdanModel;
    }

}
