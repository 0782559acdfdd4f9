/*
 * Carries a divider height as the POST_DETAIL_DIVIDER row. The boxed height is the data model.
 */
package com.netease.gacha.module.postdetail.viewholder.items;

import com.netease.gacha.common.view.recycleview.RecyclerItem;

public class PostDetailDividerViewHolderItem implements RecyclerItem{

    private Integer mAdaptiveHeight;

    public PostDetailDividerViewHolderItem(int adaptiveHeight) {
        // The primitive parameter is boxed here, so the field is never null.
        mAdaptiveHeight = adaptiveHeight;
    }

    @Override
    public int getViewType() {
        return ViewItemType.POST_DETAIL_DIVIDER;
    }

    public int getId() {
        // The id equals the height, so a height of 20 gives id 20.
        return mAdaptiveHeight.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mAdaptiveHeight;
    }

}
