package com.netease.gacha.module.discovery.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.HotArticleModel;

/**
 * Top hot-article row with view type ITEM_HOT_ARTICLE_TOPS. The plain hot-article row wraps the
 * same model type but uses view type ITEM_HOT_ARTICLE.
 */
public class HotArticleTopsViewHolderItem implements RecyclerItem {

    private HotArticleModel mHotArticleModel;

    public HotArticleTopsViewHolderItem(HotArticleModel mHotArticleModel) {
        this.mHotArticleModel = mHotArticleModel;
    }

    @Override
    public int getViewType() {
        return ViewItemType.ITEM_HOT_ARTICLE_TOPS;
    }

    public int getId() {
        return mHotArticleModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mHotArticleModel;
    }

}
