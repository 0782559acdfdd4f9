/*
 * Wraps one hot-user model as a list row with a fixed view type, handing the model back unchanged
 * as its data.
 */
package com.netease.gacha.module.discovery.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.DiscoveryHotUserModel;

/**
 * Row wrapping one hot-user model, shown with view type ITEM_HOT_USER.
 */
public class DiscoveryHotUserViewHolderItem implements RecyclerItem {
    private DiscoveryHotUserModel hotUserModel;

    public DiscoveryHotUserViewHolderItem(DiscoveryHotUserModel hotUserModel) {
        this.hotUserModel = hotUserModel;
    }

    @Override
    public int getViewType() {
        return ViewItemType.ITEM_HOT_USER;
    }

    /**
     * The id is the model's hashCode, so a null model makes this throw, while getDataModel would
     * just return null.
     */
    public int getId() {
        return hotUserModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return hotUserModel;
    }
}
