/*
 * Wraps a SearchAllAhead model as the search-all header row of type ITEM_SEARCH_ALL_AHEAD,
 * returning that model from getDataModel.
 */
package com.netease.gacha.module.discovery.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.SearchAllAhead;

public class SearchAllAheadViewHolderItem implements RecyclerItem {

    SearchAllAhead mSearchAllAhead;

    public SearchAllAheadViewHolderItem(SearchAllAhead searchAllAhead) {
        mSearchAllAhead = searchAllAhead;
    }

    @Override
    public int getViewType() {
        return ViewItemType.ITEM_SEARCH_ALL_AHEAD;
    }

    /**
     * Id taken from the wrapped model's hashCode; a null model makes this throw.
     */
    public int getId() {
        return mSearchAllAhead.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mSearchAllAhead;
    }
}
