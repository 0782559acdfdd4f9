/*
 * Wraps a CommonBlankModel as a list row of view type CommonItemType.TYPE_BLANK and returns that
 * model from getDataModel.
 */
package com.netease.gacha.module.base.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.base.model.CommonBlankModel;

public class CommonBlankAdapterItem implements RecyclerItem {
    private CommonBlankModel mCommonBlankModel;

    public CommonBlankAdapterItem(CommonBlankModel commonBlankModel) {
        this.mCommonBlankModel = commonBlankModel;
    }

    @Override
    public int getViewType() {
        return CommonItemType.TYPE_BLANK;
    }

    /**
     * The id is the model's hashCode, so a null model makes this throw a NullPointerException.
     */
    public int getId() {
        return mCommonBlankModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mCommonBlankModel;
    }
}
