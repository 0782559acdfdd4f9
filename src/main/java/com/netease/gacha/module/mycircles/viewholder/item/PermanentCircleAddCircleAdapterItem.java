/*
 * A list item with no data: its view type is fixed at 101 and its id at 0. getDataModel returns
 * null, so the binder for this type cannot rely on a model.
 */
package com.netease.gacha.module.mycircles.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;

public class PermanentCircleAddCircleAdapterItem implements RecyclerItem {

    @Override
    public int getViewType() {
        return 101;
    }

    public int getId() {
        return 0;
    }

    @Override
    public Object getDataModel() {
        return null;
    }
}
