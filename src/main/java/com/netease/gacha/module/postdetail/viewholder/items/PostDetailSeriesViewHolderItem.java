/*
 * Wraps a circle post model as a recycler list entry of the POST_SERIES view type. The entry hands
 * the same model back as its data model and uses the model's hashCode as its id.
 */
package com.netease.gacha.module.postdetail.viewholder.items;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.mycircles.model.CirclePostModel;

public class PostDetailSeriesViewHolderItem implements RecyclerItem{
    private CirclePostModel mCirclePostModel;

    public PostDetailSeriesViewHolderItem(CirclePostModel circlePostModel) {
        mCirclePostModel = circlePostModel;
    }

    @Override
    public int getViewType() {
        return ViewItemType.POST_SERIES;
    }

    public int getId() {
        return mCirclePostModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mCirclePostModel;
    }
}
