package com.netease.gacha.module.discovery.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.DiscoveryRecommendPicCosAndArticleModel;

/**
 * Vertical-layout picture row with view type ITEM_DISCOVERY_RECOMMEND_PIC_VERTICAL. The grid row
 * wraps the same model type but uses view type ITEM_DISCOVERY_RECOMMEND_PIC_GRID.
 */
public class DiscoveryRecommendPicVertialViewHolderItem implements RecyclerItem {
    private DiscoveryRecommendPicCosAndArticleModel picCosAndArticleModel;

    public DiscoveryRecommendPicVertialViewHolderItem(DiscoveryRecommendPicCosAndArticleModel picCosAndArticleModel) {
        this.picCosAndArticleModel = picCosAndArticleModel;
    }

    @Override
    public int getViewType() {
        return ViewItemType.ITEM_DISCOVERY_RECOMMEND_PIC_VERTICAL;
    }

    public int getId() {
        // The id is the model's hashCode, so the model must not be null.
        return picCosAndArticleModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return picCosAndArticleModel;
    }
}
