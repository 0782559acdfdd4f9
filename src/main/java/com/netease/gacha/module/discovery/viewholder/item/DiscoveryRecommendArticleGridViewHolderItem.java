package com.netease.gacha.module.discovery.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.DiscoveryRecommendPicCosAndArticleModel;

/**
 * Grid-layout article row with view type ITEM_DISCOVERY_RECOMMEND_ARTICLE_GRID. The vertical row
 * wraps the same model type but uses view type ITEM_DISCOVERY_RECOMMEND_ARTICLE_VERTICAL.
 */
public class DiscoveryRecommendArticleGridViewHolderItem implements RecyclerItem {
    private DiscoveryRecommendPicCosAndArticleModel picCosAndArticleModel;

    public DiscoveryRecommendArticleGridViewHolderItem(DiscoveryRecommendPicCosAndArticleModel picCosAndArticleModel) {
        this.picCosAndArticleModel = picCosAndArticleModel;
    }

    @Override
    public int getViewType() {
        return ViewItemType.ITEM_DISCOVERY_RECOMMEND_ARTICLE_GRID;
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
