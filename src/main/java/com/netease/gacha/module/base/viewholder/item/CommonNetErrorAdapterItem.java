/*
 * Wraps a CommonNetErrorModel as a list row of view type CommonItemType.TYPE_NET_ERROR and returns
 * that model from getDataModel.
 */
package com.netease.gacha.module.base.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.base.model.CommonNetErrorModel;

public class CommonNetErrorAdapterItem implements RecyclerItem {
    private CommonNetErrorModel mCommonNetErrorModel;

    public CommonNetErrorAdapterItem(CommonNetErrorModel commonNetErrorModel) {
        this.mCommonNetErrorModel = commonNetErrorModel;
    }

    @Override
    public int getViewType() {
        return CommonItemType.TYPE_NET_ERROR;
    }

    /**
     * The id is the model's hashCode, so it fails with a NullPointerException on a null model.
     */
    public int getId() {
        return mCommonNetErrorModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mCommonNetErrorModel;
    }
}
