/*
 * Wraps a circle post model as a list entry of the POST_SWITCH_CHAPTER view type. The model is
 * returned as the data model and its hashCode serves as the id, so the model must not be null.
 */
package com.netease.gacha.module.postdetail.viewholder.items;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.mycircles.model.CirclePostModel;

public class PostDetailSwitchChapterViewHolderItem implements RecyclerItem{
    private CirclePostModel mCirclePostModel;

    public PostDetailSwitchChapterViewHolderItem(CirclePostModel circlePostModel) {
        mCirclePostModel = circlePostModel;
    }

    @Override
    public int getViewType() {
        return ViewItemType.POST_SWITCH_CHAPTER;
    }

    public int getId() {
        return mCirclePostModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mCirclePostModel;
    }
}
