/*
 * Wraps a single TopicBannerModel as a picture list item with view type 4, as opposed to
 * TopicBannerViewHolderItem, which carries the whole list.
 */
package com.netease.gacha.module.topic.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.topic.model.TopicBannerModel;

public class TopicPicViewHolderItem implements RecyclerItem {
    private TopicBannerModel mPicModel;

    public TopicPicViewHolderItem(TopicBannerModel picModel) {
        mPicModel = picModel;
    }

    @Override
    public int getViewType() {
        return 4;
    }

    public int getId() {
        // Based on the model's hashCode; a null model makes this throw.
        return mPicModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mPicModel;
    }
}
