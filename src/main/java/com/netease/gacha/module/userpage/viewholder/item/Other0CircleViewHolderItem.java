/*
 * Wraps a ModifyUserInfoModel as a row of type ITEM_OTHER_0_CIRCLE (7) and passes the same user
 * model to whoever binds the row.
 */
package com.netease.gacha.module.userpage.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.model.ModifyUserInfoModel;

public class Other0CircleViewHolderItem implements RecyclerItem {

    ModifyUserInfoModel mUserInfo;

    public Other0CircleViewHolderItem(ModifyUserInfoModel userInfoModel) {
        this.mUserInfo = userInfoModel;
    }

    @Override
    public int getViewType() {
        return ViewItemType.ITEM_OTHER_0_CIRCLE;
    }

    /**
     * The model's hashCode, so it throws NullPointerException when the item was built with a null
     * model.
     */
    public int getId() {
        return mUserInfo.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mUserInfo;
    }
}
