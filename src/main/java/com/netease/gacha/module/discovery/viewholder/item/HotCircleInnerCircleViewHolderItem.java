package com.netease.gacha.module.discovery.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.DiscoveryCircleModel;

/**
 * One circle inside the hot-circle list, shown with view type ITEM_HOT_CIRCLE_INNER_CIRCLE. The id
 * is the model's hashCode, so a null model throws.
 */
public class HotCircleInnerCircleViewHolderItem implements RecyclerItem {

    private DiscoveryCircleModel mDiscoveryCircleModel;

    public HotCircleInnerCircleViewHolderItem(DiscoveryCircleModel discoveryCircleModel) {
        mDiscoveryCircleModel = discoveryCircleModel;
    }

    @Override
    public int getViewType() {
        return ViewItemType.ITEM_HOT_CIRCLE_INNER_CIRCLE;
    }

    public int getId() {
        return mDiscoveryCircleModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mDiscoveryCircleModel;
    }

}
