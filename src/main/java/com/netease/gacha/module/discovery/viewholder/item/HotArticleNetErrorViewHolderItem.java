package com.netease.gacha.module.discovery.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.model.TypeModel;

/**
 * Error row with view type ITEM_NET_ERROR. The id is fixed at 0, and the TypeModel is returned as
 * data.
 */
public class HotArticleNetErrorViewHolderItem implements RecyclerItem {
    private TypeModel model;

    public HotArticleNetErrorViewHolderItem(TypeModel model) {
        this.model = model;
    }

    @Override
    public int getViewType() {
        return ViewItemType.ITEM_NET_ERROR;
    }

    public int getId() {
        return 0;
    }

    @Override
    public Object getDataModel() {
        return model;
    }
}
