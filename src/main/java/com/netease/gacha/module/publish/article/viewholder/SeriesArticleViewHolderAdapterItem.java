/*
 * Wraps a SeriesArticleModel as a list item with the single BASE view type and hands the model
 * back as its data.
 */
package com.netease.gacha.module.publish.article.viewholder;

import com.netease.gacha.common.view.recycleview.RecycleItem;
import com.netease.gacha.module.publish.article.model.SeriesArticleModel;

public class SeriesArticleViewHolderAdapterItem implements RecycleItem {

    private SeriesArticleModel mArticleModel;

    public SeriesArticleViewHolderAdapterItem(SeriesArticleModel articleModel) {
        mArticleModel = articleModel;
    }

    @Override
    public int getViewType() {
        return ItemType.BASE;
    }

    public int getId() {
        // The id is the model's hashCode, so models with equal hashes share an id, and a null
        // model throws here.
        return mArticleModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mArticleModel;
    }

    public interface ItemType {
        int BASE = 0;
    }
}
