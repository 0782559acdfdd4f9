/*
 * A data-less row of type ITEM_OTHERNO_PHOTO (20): getDataModel returns null and getId returns 0.
 */
package com.netease.gacha.module.userpage.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;

public class Other0PhotoViewHolderItem implements RecyclerItem {

    @Override
    public int getViewType() {
        return ViewItemType.ITEM_OTHERNO_PHOTO;
    }

    public int getId() {
        return 0;
    }

    @Override
    public Object getDataModel() {
        return null;
    }
}
