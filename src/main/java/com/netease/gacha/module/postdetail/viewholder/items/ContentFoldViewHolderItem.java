/*
 * Wraps a SeriesContentModel as the FOLD row. The model class matches the digest item's, so only
 * the view type separates the two rows.
 */
package com.netease.gacha.module.postdetail.viewholder.items;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.postdetail.model.SeriesContentModel;

public class ContentFoldViewHolderItem implements RecyclerItem{

    private SeriesContentModel mSeriesContentModel;

    public ContentFoldViewHolderItem(SeriesContentModel seriesContentModel) {
        mSeriesContentModel = seriesContentModel;
    }

    @Override
    public int getViewType() {
        return ContentViewItemType.FOLD;
    }

    public int getId() {
        // A null model makes this call throw, so the constructor argument must be set.
        return mSeriesContentModel.hashCode() ;
    }

    @Override
    public Object getDataModel() {
        return mSeriesContentModel;
    }
}
