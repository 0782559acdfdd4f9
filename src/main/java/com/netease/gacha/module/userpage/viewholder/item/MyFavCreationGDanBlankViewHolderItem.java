/*
 * A blank placeholder recycler item of fixed view type 33, with no data model and a constant id of
 * 0.
 */
package com.netease.gacha.module.userpage.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;

public class MyFavCreationGDanBlankViewHolderItem implements RecyclerItem {


    @Override
    public int getViewType() {
        return 33;
    }


    public int getId() {
        return 0;
    }


    @Override
    public Object getDataModel() {
        return null;
    }
}
