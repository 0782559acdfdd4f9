/*
 * Wraps a MySeriesCountModel as the row of type TYPE_SERIES_COUNT (0) and returns the same model
 * for binding.
 */
package com.netease.gacha.module.userpage.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.userpage.model.MySeriesCountModel;

public class MySeriesCountAdapterItem implements RecyclerItem {

    private MySeriesCountModel mMySeriesCountModel;

    public MySeriesCountAdapterItem(MySeriesCountModel mySeriesCountModel) {
        this.mMySeriesCountModel = mySeriesCountModel;
    }

    @Override
    public int getViewType() {
        return MySeriesItemType.TYPE_SERIES_COUNT;
    }

    /**
     * Taken from the model's hashCode, so it throws NullPointerException if the item was built
     * with null.
     */
    public int getId() {
        return mMySeriesCountModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mMySeriesCountModel;
    }
}
