/*
 * Header row for the recommend-hot section, built with or without a model. A caller can attach a
 * listener through setListener, and the code that binds the row reads it back with getListener to
 * report a vertical or grid choice.
 */
package com.netease.gacha.module.discovery.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.DiscoveryHotHeaderModel;

/**
 * Header row with view type ITEM_DISCOVERY_RECOMMEND_HOT_HRAD. It can carry a listener that
 * switches the list between vertical and grid layout.
 */
public class DiscoveryRecommendHotHeadViewHolderItem implements RecyclerItem {

    private DiscoveryHotHeaderModel model;

    private SwitchVertialOrGridListener listener;

    public SwitchVertialOrGridListener getListener() {
        return listener;
    }

    public void setListener(SwitchVertialOrGridListener listener) {
        this.listener = listener;
    }

    public DiscoveryRecommendHotHeadViewHolderItem(DiscoveryHotHeaderModel model) {
        this.model = model;
    }

    public DiscoveryRecommendHotHeadViewHolderItem() {
    }

    @Override
    public int getViewType() {
        return ViewItemType.ITEM_DISCOVERY_RECOMMEND_HOT_HRAD;
    }

    /**
     * Returns 0 whether or not a model is set; the hashCode result below is not used.
     */
    public int getId() {
        if (model != null) {
            model.hashCode();
        }
        return 0;
    }

    @Override
    public Object getDataModel() {
        return model;
    }

    public interface SwitchVertialOrGridListener {
        void changeVertialOrGrid(boolean isVertial);
    }
}
