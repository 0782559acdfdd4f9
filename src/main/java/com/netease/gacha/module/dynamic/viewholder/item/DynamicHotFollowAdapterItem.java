/*
 * Wraps a RecommendUserModel unchanged as a DYNAMIC_HOT_FOLLOW row, unlike the detailed variant,
 * which writes display flags into the model. Its id is the model's hashCode.
 */
package com.netease.gacha.module.dynamic.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.dynamic.model.RecommendUserModel;

public class DynamicHotFollowAdapterItem implements RecyclerItem {

    private RecommendUserModel mRecommendUserModel;


    public DynamicHotFollowAdapterItem(RecommendUserModel recommendUserModel) {
        mRecommendUserModel = recommendUserModel;
    }

    @Override
    public int getViewType() {
        return DynamicItemType.DYNAMIC_HOT_FOLLOW;
    }

    public int getId() {
        return mRecommendUserModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mRecommendUserModel;
    }
}
