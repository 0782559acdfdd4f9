/*
 * Wraps a SeriesArticleModel as a RecyclerItem with the single BASE view type, and hands the model
 * to the holder through getDataModel.
 */
package com.netease.gacha.module.publish.viewholder;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.publish.model.SeriesArticleModel;

/**
 * 文章列表item
 */
public class SeriesArticleViewHolderAdapterItem implements RecyclerItem {
    private SeriesArticleModel mArticleModel;

    public SeriesArticleViewHolderAdapterItem(SeriesArticleModel model) {
        mArticleModel = model;
    }

    @Override
    public int getViewType() {
        return SeriesArticleViewHolderAdapterItem.ItemType.BASE;
    }

    /**
     * The id is the model's hashCode, so it is only as distinct as that hash.
     */
    public int getId() {
        return mArticleModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mArticleModel;
    }

    public interface ItemType {
        int BASE = 0x0000;
    }
}
