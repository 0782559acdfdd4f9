/*
 * Search-all footer row that carries no data: getDataModel returns null and getId returns the
 * constant 0, so every instance reports the same id.
 */
package com.netease.gacha.module.discovery.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.SearchAllAhead;

public class SearchAllFooterViewHolderItem implements RecyclerItem {

    SearchAllAhead mSearchAllAhead;

    @Override
    public int getViewType() {
        return ViewItemType.ITEM_SEARCH_ALL_FOOTER;
    }

    public int getId() {
        return 0;
    }

    @Override
    public Object getDataModel() {
        return null;
    }
}
