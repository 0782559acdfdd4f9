/*
 * Wraps a UserCenterModel as a row of type ITEM_USER_CENTER (41) and returns that same model for
 * binding.
 */
package com.netease.gacha.module.userpage.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.userpage.model.UserCenterModel;

public class UserCenterViewHolderItem implements RecyclerItem {

    UserCenterModel item;

    public UserCenterViewHolderItem(UserCenterModel data) {
        this.item = data;
    }

    @Override
    public int getViewType() {
        return ViewItemType.ITEM_USER_CENTER;
    }

    /**
     * Hash of the wrapped model, so a null model passed to the constructor makes this throw
     * NullPointerException.
     */
    public int getId() {
        return item.hashCode();
    }

    @Override
    public Object getDataModel() {
        return item;
    }
}
