package com.netease.gacha.module.postdetail.viewholder.items;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.mycircles.model.CirclePostModel;

/**
 * Wraps a CirclePostModel as the POST_FOOTER row, using the post as both the data model and the
 * source of the id.
 */
public class PostDetailFooterViewHolderItem implements RecyclerItem{
    /**
     * This field has package access, so other classes in this package can read or replace the
     * model directly.
     */
    CirclePostModel mCirclePostModel;
    public PostDetailFooterViewHolderItem(CirclePostModel circlePostModel) {
        mCirclePostModel = circlePostModel;
    }

    @Override
    public int getViewType() {
        return ViewItemType.POST_FOOTER;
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
