/*
 * Wraps a SeriesContentModel as a subscription row and returns that same model from getDataModel.
 */
package com.netease.gacha.module.userpage.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.postdetail.model.SeriesContentModel;
import com.netease.gacha.module.userpage.presenter.MySubscribePresenter;

public class MySubscribeAdapterItem implements RecyclerItem {

    SeriesContentModel seriesContentModel;

    public MySubscribeAdapterItem(SeriesContentModel seriesContentModel) {
        this.seriesContentModel = seriesContentModel;
    }

    /**
     * The type is the ordinal of MySubscribePresenter.ItemType.SESSION, so reordering that enum's
     * constants changes this number.
     */
    @Override
    public int getViewType() {
        return MySubscribePresenter.ItemType.SESSION.ordinal();
    }

    /**
     * Hash of the wrapped model, so a null model makes this throw NullPointerException.
     */
    public int getId() {
        return seriesContentModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return seriesContentModel;
    }
}
