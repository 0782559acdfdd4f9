/*
 * Wraps a SeriesContentModel as the DIGEST row of the series content list. The model is both the
 * data model and the source of the id.
 */
package com.netease.gacha.module.postdetail.viewholder.items;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.postdetail.model.SeriesContentModel;

public class ContentDigestViewHolderItem implements RecyclerItem {

    private SeriesContentModel mSeriesContentModel;

    public ContentDigestViewHolderItem(SeriesContentModel seriesContentModel) {
        mSeriesContentModel = seriesContentModel;
    }

    @Override
    public int getViewType() {
        return ContentViewItemType.DIGEST;
    }

    /**
     * This uses the same model hashCode as a fold item built from the same object, so the two ids
     * match.
     */
    public int getId() {
        return mSeriesContentModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mSeriesContentModel;
    }

}
