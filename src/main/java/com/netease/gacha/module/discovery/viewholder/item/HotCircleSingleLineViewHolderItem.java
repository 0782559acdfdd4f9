/*
 * Puts an entire list of circle models into one row, returning the list itself as its data.
 */
package com.netease.gacha.module.discovery.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.DiscoveryCircleModel;

import java.util.List;

/**
 * Whole list of circles shown as a single row, with view type ITEM_HOT_CIRCLE_SINGLE.
 */
public class HotCircleSingleLineViewHolderItem implements RecyclerItem {

    private List<DiscoveryCircleModel> mDiscoveryCircleModels;

    public HotCircleSingleLineViewHolderItem(List<DiscoveryCircleModel> mDiscoveryCircleModels) {
        this.mDiscoveryCircleModels = mDiscoveryCircleModels;
    }

    @Override
    public int getViewType() {
        return ViewItemType.ITEM_HOT_CIRCLE_SINGLE;
    }

    /**
     * Under the java.util.List contract the hashCode is built from the elements in order, so the
     * id changes when the contents change and an empty list gives 1; a null list throws.
     */
    public int getId() {
        return mDiscoveryCircleModels.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mDiscoveryCircleModels;
    }
}
