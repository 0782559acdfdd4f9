package com.netease.gacha.module.discovery.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.DiscoveryCircleModel;

/**
 * One circle in the new-circle list, shown with view type ITEM_NEW_CIRCLE_INNER_CIRCLE. The id is
 * the model's hashCode.
 */
public class NewCircleInnerCircleViewHolderItem implements RecyclerItem {

    private DiscoveryCircleModel mDiscoveryCircleModel;

    public NewCircleInnerCircleViewHolderItem(DiscoveryCircleModel discoveryCircleModel) {
        mDiscoveryCircleModel = discoveryCircleModel;
    }

    @Override
    public int getViewType() {
        return ViewItemType.ITEM_NEW_CIRCLE_INNER_CIRCLE;
    }

    public int getId() {
        return mDiscoveryCircleModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mDiscoveryCircleModel;
    }

}
