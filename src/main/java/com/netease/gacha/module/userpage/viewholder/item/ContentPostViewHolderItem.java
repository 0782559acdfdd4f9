/*
 * Wraps a ContentPostModel as a recycler list item that reports view type 1 and returns the model
 * as its data.
 */
package com.netease.gacha.module.userpage.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.userpage.model.ContentPostModel;

public class ContentPostViewHolderItem implements RecyclerItem {
    ContentPostModel mContent;

    public ContentPostViewHolderItem(ContentPostModel ContentModel) {
        mContent = ContentModel;
    }

    @Override
    public int getViewType() {
        return 1;
    }

    public int getId() {
        // A null model passed to the constructor throws here.
        return mContent.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mContent;
    }
}
