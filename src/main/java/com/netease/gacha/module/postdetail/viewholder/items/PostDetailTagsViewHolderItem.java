/*
 * Puts a circle post model into the list under the POST_TAG view type. getDataModel returns that
 * model and getId returns its hashCode, so a null model makes getId throw.
 */
package com.netease.gacha.module.postdetail.viewholder.items;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.mycircles.model.CirclePostModel;

public class PostDetailTagsViewHolderItem implements RecyclerItem{
    private CirclePostModel mCirclePostModel;

    public PostDetailTagsViewHolderItem(CirclePostModel circlePostModel) {
        mCirclePostModel = circlePostModel;
    }

    @Override
    public int getViewType() {
        return ViewItemType.POST_TAG;
    }

    public int getId() {
        return mCirclePostModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mCirclePostModel;
    }
}
