/*
 * Wraps an ActiveUserModel as a recycler list item. It reports a fixed view type of 39, takes its
 * id from the model's hash code and hands the model itself on as its data.
 */
package com.netease.gacha.module.tag.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.tag.model.ActiveUserModel;

public class ActiveUserViewHolderItem implements RecyclerItem {
    public ActiveUserViewHolderItem(ActiveUserModel mActiveUser) {
        this.mActiveUser = mActiveUser;
    }

    ActiveUserModel mActiveUser;


    @Override
    public int getViewType() {
        return 39;
    }

    public int getId() {
        return mActiveUser.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mActiveUser;
    }
}
