package com.netease.gacha.module.discovery.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.DiscoveryRecommendPicCosAndArticleModel;

/**
 * Vertical-layout article row with view type ITEM_DISCOVERY_RECOMMEND_ARTICLE_VERTICAL. The grid
 * row wraps the same model type but uses view type ITEM_DISCOVERY_RECOMMEND_ARTICLE_GRID.
 */
public class DiscoveryRecommendArticleVertialViewHolderItem implements RecyclerItem {
    private DiscoveryRecommendPicCosAndArticleModel picCosAndArticleModel;

    public DiscoveryRecommendArticleVertialViewHolderItem(DiscoveryRecommendPicCosAndArticleModel picCosAndArticleModel) {
        this.picCosAndArticleModel = picCosAndArticleModel;
    }

    @Override
    public int getViewType() {
        return ViewItemType.ITEM_DISCOVERY_RECOMMEND_ARTICLE_VERTICAL;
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
