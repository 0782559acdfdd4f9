/*
 * Wraps a list of TopicTagModel as one list item with view type 6, together with a tab type that
 * can be changed after construction through its setter.
 */
package com.netease.gacha.module.topic.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.topic.model.TopicTagModel;

import java.util.List;

public class TopicCommentTagsViewHolderItem implements RecyclerItem {

    private List<TopicTagModel> mTags;
    /**
     * Carried alongside the tags for the binding holder; this class only stores it.
     */
    private int mTabType;

    public TopicCommentTagsViewHolderItem(List<TopicTagModel> t,int tabtype) {
        this.mTags = t;
        this.mTabType = tabtype;
    }

    public int getmTabType() {
        return mTabType;
    }

    public void setmTabType(int mTabType) {
        this.mTabType = mTabType;
    }

    @Override
    public int getViewType() {
        return 6;
    }

    public int getId() {
        // Computed from the list contents via List.hashCode, so it changes when tags are added or
        // removed.
        return mTags.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mTags;
    }
}
