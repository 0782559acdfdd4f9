/*
 * Wraps a FavouriteModel as the FAVOURITE_DETAIL_G_DAN_BELONG row of a favourite detail list,
 * using the model as both the data model and the source of the id.
 */
package com.netease.gacha.module.postdetail.viewholder.items;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.dynamic.model.FavouriteModel;

public class FavouriteDetailGDanBelongViewHolderItem implements RecyclerItem {
    private FavouriteModel mFavouriteModel;
    public FavouriteDetailGDanBelongViewHolderItem(FavouriteModel favouriteModel) {
        mFavouriteModel = favouriteModel;
    }

    @Override
    public int getViewType() {
        return ViewItemType.FAVOURITE_DETAIL_G_DAN_BELONG;
    }

    public int getId() {
        // A null favourite model throws here.
        return mFavouriteModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mFavouriteModel;
    }
}
