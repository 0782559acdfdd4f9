package com.netease.gacha.module.discovery.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.DiscoveryCircleModel;

import java.util.List;

/**
 * New-circle list row with view type ITEM_NEW_CIRCLE. The id is the list's hashCode, so it changes
 * with the list contents.
 */
public class NewCircleViewHolderItem implements RecyclerItem {

    private List<DiscoveryCircleModel> mDiscoveryCircleModels;

    public NewCircleViewHolderItem(List<DiscoveryCircleModel> mDiscoveryCircleModels) {
        this.mDiscoveryCircleModels = mDiscoveryCircleModels;
    }

    @Override
    public int getViewType() {
        return ViewItemType.ITEM_NEW_CIRCLE;
    }

    public int getId() {
        return mDiscoveryCircleModels.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mDiscoveryCircleModels;
    }

}
