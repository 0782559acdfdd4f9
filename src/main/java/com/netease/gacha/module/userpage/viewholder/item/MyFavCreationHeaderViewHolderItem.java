/*
 * Wraps a MyGDanCountModel as a list row of type ITEM_G_CREATION_HEADER (14) and hands the same
 * model back through getDataModel, so the view holder can bind it.
 */
package com.netease.gacha.module.userpage.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.userpage.model.MyGDanCountModel;

public class MyFavCreationHeaderViewHolderItem implements RecyclerItem {

    private MyGDanCountModel mMyGDanCountModel;

    public MyFavCreationHeaderViewHolderItem(MyGDanCountModel mMyGDanCountModel) {
        this.mMyGDanCountModel = mMyGDanCountModel;
    }

    @Override
    public int getViewType() {
        return ViewItemType.ITEM_G_CREATION_HEADER;
    }

    /**
     * Fixed at 0, so every instance shares this id whatever model it holds.
     */
    public int getId() {
        return 0;
    }

    @Override
    public Object getDataModel() {
        return mMyGDanCountModel;
    }
}
