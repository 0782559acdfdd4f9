/*
 * A row with no data that only reports the BINDTOWEIBO view type. Its id is fixed at 0 and its
 * model is null.
 */
package com.netease.gacha.module.dynamic.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;

public class BindWeiboAdapterItem implements RecyclerItem {

    @Override
    public int getViewType() {
        return DynamicItemType.BINDTOWEIBO;
    }


    public int getId() {
        return 0;
    }

    @Override
    public Object getDataModel() {
        return null;
    }
}
