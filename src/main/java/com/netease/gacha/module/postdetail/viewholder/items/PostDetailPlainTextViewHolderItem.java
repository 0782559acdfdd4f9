/*
 * Wraps a CirclePostModel as the POST_PLAIN_TEXT row, using the post as both the data model and
 * the source of the id.
 */
package com.netease.gacha.module.postdetail.viewholder.items;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.mycircles.model.CirclePostModel;

public class PostDetailPlainTextViewHolderItem implements RecyclerItem {

    private CirclePostModel mPost;

    public PostDetailPlainTextViewHolderItem(CirclePostModel post) {
        mPost = post;
    }

    @Override
    public int getViewType() {
        return ViewItemType.POST_PLAIN_TEXT;
    }

    public int getId() {
        // A null post throws here.
        return mPost.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mPost;
    }

}
