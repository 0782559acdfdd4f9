/*
 * Wraps a ModifyUserInfoModel as a header row and returns the same model from getDataModel.
 */
package com.netease.gacha.module.userpage.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.model.ModifyUserInfoModel;

public class SubscribeHeaderAdapterItem implements RecyclerItem {

    ModifyUserInfoModel userInfoModel;

    public SubscribeHeaderAdapterItem(ModifyUserInfoModel userInfoModel) {
        this.userInfoModel = userInfoModel;
    }

    /**
     * A bare literal 2, not a constant from either type interface, so the adapter can only match
     * it by that number.
     */
    @Override
    public int getViewType() {
        return 2;
    }

    public int getId() {
        // The user model's hashCode, so it throws NullPointerException for a null model.
        return userInfoModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return userInfoModel;
    }
}
