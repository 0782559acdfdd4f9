/*
 * Wraps one SearchCircleModel as a circle search-result row of type ITEM_SEARCH_CIRCLES, returning
 * that model as its data and its hashCode as the row id.
 */
package com.netease.gacha.module.discovery.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.model.SearchCircleModel;

public class SearchAllCirclesViewHolderItem implements RecyclerItem {

    SearchCircleModel mSearchCircleModel;

    public SearchAllCirclesViewHolderItem(SearchCircleModel searchCircleModel) {
        mSearchCircleModel = searchCircleModel;
    }

    @Override
    public int getViewType() {
        return ViewItemType.ITEM_SEARCH_CIRCLES;
    }

    public int getId() {
        // A null model passed to the constructor makes this throw.
        return mSearchCircleModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mSearchCircleModel;
    }
}
