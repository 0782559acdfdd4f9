/*
 * Wraps one Comment as a POST_COMMENT row of the post detail list, handing the comment itself to
 * the binding code as its data model.
 */
package com.netease.gacha.module.postdetail.viewholder.items;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.postdetail.model.Comment;

public class CommentViewHolderItem implements RecyclerItem {

    private Comment mComment;

    public CommentViewHolderItem(Comment comment) {
        mComment = comment;
    }

    @Override
    public int getViewType() {
        return ViewItemType.POST_COMMENT;
    }

    /**
     * The id is the comment's hashCode, so the comment must be non-null.
     */
    public int getId() {
        return mComment.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mComment;
    }

}
