/*
 * Wraps a RecommendUserModel as a DYNAMIC_DETAILED_HOT_FOLLOW row. The constructor writes the
 * subtitle and between-list flags into the model object itself, so the view holder reads them from
 * the model. Any other holder of the same object also sees the new flags.
 */
package com.netease.gacha.module.dynamic.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.dynamic.model.RecommendUserModel;

public class DynamicDetailedHotFollowAdapterItem implements RecyclerItem {

    private RecommendUserModel mRecommendUserModel;


    public DynamicDetailedHotFollowAdapterItem(RecommendUserModel recommendUserModel, boolean showSubtitle, boolean isBetweenList) {
        mRecommendUserModel = recommendUserModel;
        mRecommendUserModel.setShowSubtitle(showSubtitle);
        mRecommendUserModel.setBetweenList(isBetweenList);
    }

    @Override
    public int getViewType() {
        return DynamicItemType.DYNAMIC_DETAILED_HOT_FOLLOW;
    }

    public int getId() {
        // Derived from the wrapped model's hashCode, so two items wrapping the same object share
        // an id.
        return mRecommendUserModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mRecommendUserModel;
    }
}
