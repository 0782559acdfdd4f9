package com.netease.gacha.module.discovery.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.HotArticleModel;

/**
 * Hot-article row with view type ITEM_HOT_ARTICLE. Its id is the model's hashCode, so the model
 * must not be null.
 */
public class HotArticleViewHolderItem implements RecyclerItem {
    private HotArticleModel mHotArticleModel;

    public HotArticleViewHolderItem(HotArticleModel mHotArticleModel) {
        this.mHotArticleModel = mHotArticleModel;
    }

    @Override
    public int getViewType() {
        return ViewItemType.ITEM_HOT_ARTICLE;
    }

    public int getId() {
        return mHotArticleModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mHotArticleModel;
    }
}
