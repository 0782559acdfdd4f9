package com.netease.gacha.module.discovery.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.DiscoveryCircleModel;

import java.util.List;

/**
 * Hot-circle list row with view type ITEM_HOT_CIRCLE. The id is the list's hashCode, so it changes
 * whenever the list contents change.
 */
public class HotCircleViewHolderItem implements RecyclerItem {

    private List<DiscoveryCircleModel> mDiscoveryCircleModels;

    public HotCircleViewHolderItem(List<DiscoveryCircleModel> mDiscoveryCircleModels) {
        this.mDiscoveryCircleModels = mDiscoveryCircleModels;
    }

    @Override
    public int getViewType() {
        return ViewItemType.ITEM_HOT_CIRCLE;
    }

    public int getId() {
        return mDiscoveryCircleModels.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mDiscoveryCircleModels;
    }

}
