/*
 * Wraps a SupportUserModel as a SUPPORT_USER list entry, returning the model as its data and its
 * hashCode as the id. The model must be non-null for getId to work.
 */
package com.netease.gacha.module.postdetail.viewholder.items;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.postdetail.model.SupportUserModel;

public class SupportUserViewHolderItem implements RecyclerItem{
    private SupportUserModel mSupportUserModel;

    public SupportUserViewHolderItem(SupportUserModel supportUserModel) {
        mSupportUserModel = supportUserModel;
    }

    @Override
    public int getViewType() {
        return ViewItemType.SUPPORT_USER;
    }

    public int getId() {
        return mSupportUserModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mSupportUserModel;
    }
}
