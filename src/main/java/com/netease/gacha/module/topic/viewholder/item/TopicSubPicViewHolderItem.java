/*
 * Wraps one TopicSubModuleModel as a tile item with view type 3 and carries the first flag that
 * TopicSubPicItemViewHolder reads to show its leading marker. TopicSubjectViewHolder sets the flag
 * only on the item at index 0.
 */
package com.netease.gacha.module.topic.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.topic.model.TopicSubModuleModel;

public class TopicSubPicViewHolderItem implements RecyclerItem {
    private TopicSubModuleModel mSubItem;

    public boolean ismIsFirst() {
        return mIsFirst;
    }

    public void setmIsFirst(boolean mIsFirst) {
        this.mIsFirst = mIsFirst;
    }

    /**
     * Defaults to false, so only items explicitly flagged by their builder count as first.
     */
    private boolean mIsFirst;

    public TopicSubPicViewHolderItem(TopicSubModuleModel subItem) {
        mSubItem = subItem;
    }

    @Override
    public int getViewType() {
        // Must stay equal to the key that TopicSubjectViewHolder registers for
        // TopicSubPicItemViewHolder in its SparseArray.
        return 3;
    }

    public int getId() {
        return mSubItem.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mSubItem;
    }
}
