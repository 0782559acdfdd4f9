/*
 * Wraps one DaDaListModel as a list row with a fixed view type and returns that model as its data.
 */
package com.netease.gacha.module.discovery.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.DaDaListModel;

/**
 * Row wrapping a DaDaListModel, shown with view type ITEM_HOT_USER_SWITCH.
 */
public class DiscoveryRecommendSwitchUserViewHolderItem implements RecyclerItem {
    private DaDaListModel mDaDaListModel;

    public DiscoveryRecommendSwitchUserViewHolderItem(DaDaListModel daDaListModel) {
        mDaDaListModel = daDaListModel;
    }

    @Override
    public int getViewType() {
        return ViewItemType.ITEM_HOT_USER_SWITCH;
    }

    /**
     * The id follows the model's hashCode, so a null model throws here even though the constructor
     * accepts it.
     */
    public int getId() {
        return mDaDaListModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mDaDaListModel;
    }
}
