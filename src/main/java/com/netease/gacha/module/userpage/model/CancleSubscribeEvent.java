/*
 * Wraps a series model as a RecyclerItem of view type 0, and uses the model's hash code as the
 * item id.
 */
package com.netease.gacha.module.userpage.model;

import com.netease.gacha.common.view.recycleview.RecyclerItem;

public class CancleSubscribeEvent implements RecyclerItem{

    private MySeriesModel mMySeriesModel;

    @Override
    public int getViewType() {
        return 0;
    }

    public int getId() {
        return mMySeriesModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mMySeriesModel;
    }

}
