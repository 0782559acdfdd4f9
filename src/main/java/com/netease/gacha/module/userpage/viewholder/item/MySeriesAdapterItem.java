/*
 * Wraps one MySeriesModel as a row of type TYPE_SERIES (1) and returns that same model as its
 * data.
 */
package com.netease.gacha.module.userpage.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.userpage.model.MySeriesModel;

public class MySeriesAdapterItem implements RecyclerItem {

    MySeriesModel mMySeriesModel;

    public MySeriesAdapterItem(MySeriesModel mySeriesModel) {
        this.mMySeriesModel = mySeriesModel;
    }


    @Override
    public int getViewType() {
        return MySeriesItemType.TYPE_SERIES;
    }

    /**
     * Derived from the model's hashCode, so building the item with a null model makes this throw
     * NullPointerException.
     */
    public int getId() {
        return mMySeriesModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mMySeriesModel;
    }
}
