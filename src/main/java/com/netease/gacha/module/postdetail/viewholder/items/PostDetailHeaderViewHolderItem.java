/*
 * Wraps a CirclePostModel as the POSAT_HEADER row at the top of a post detail list. The post is
 * the data model and the source of the id.
 */
package com.netease.gacha.module.postdetail.viewholder.items;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.mycircles.model.CirclePostModel;

public class PostDetailHeaderViewHolderItem implements RecyclerItem {

    private CirclePostModel mCirclePostModel;

    public PostDetailHeaderViewHolderItem(CirclePostModel circlePostModel) {
        mCirclePostModel = circlePostModel;
    }

    @Override
    public int getViewType() {
        return ViewItemType.POSAT_HEADER;
    }

    public int getId() {
        // A null post throws here.
        return mCirclePostModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mCirclePostModel;
    }

}
