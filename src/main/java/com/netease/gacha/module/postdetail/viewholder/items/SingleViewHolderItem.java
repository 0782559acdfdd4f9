/*
 * Wraps a circle post model as a POST_SINGLE list entry. The model is returned unchanged as the
 * data model and its hashCode is the entry's id, so the constructor needs a non-null model.
 */
package com.netease.gacha.module.postdetail.viewholder.items;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.mycircles.model.CirclePostModel;

public class SingleViewHolderItem implements RecyclerItem{
    private CirclePostModel mCirclePostModel;

    public SingleViewHolderItem(CirclePostModel circlePostModel) {
        mCirclePostModel = circlePostModel;
    }

    @Override
    public int getViewType() {
        return ViewItemType.POST_SINGLE;
    }

    public int getId() {
        return mCirclePostModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mCirclePostModel;
    }
}
