/*
 * A data-less error row of type ITEM_ERRROE (10): getDataModel returns null and getId returns 0.
 */
package com.netease.gacha.module.userpage.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;

public class UserRequestErrorViewHolderAdapterItem implements RecyclerItem {

    @Override
    public int getViewType() {
        return ViewItemType.ITEM_ERRROE;
    }

    public int getId() {
        return 0;
    }

    @Override
    public Object getDataModel() {
        return null;
    }
}
