/*
 * Wraps a CirclePostModel as the POST_TAG row of a favourite detail list, using the post as both
 * the data model and the source of the id.
 */
package com.netease.gacha.module.postdetail.viewholder.items;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.mycircles.model.CirclePostModel;

public class FavouriteDetailTagsViewHolderItem implements RecyclerItem{

    private CirclePostModel mCirclePostModel;

    public FavouriteDetailTagsViewHolderItem(CirclePostModel circlePostModel) {
        mCirclePostModel = circlePostModel;
    }

    @Override
    public int getViewType() {
        return ViewItemType.POST_TAG;
    }

    public int getId() {
        // A null post model throws here.
        return mCirclePostModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mCirclePostModel;
    }
}
