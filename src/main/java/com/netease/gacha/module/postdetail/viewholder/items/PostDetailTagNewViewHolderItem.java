/*
 * Adapts a NewTopicModel to the recycler list as a POST_DETAIL_NEW_TAGS entry. It exposes the
 * model itself as its data and uses the model's hashCode as the id, which requires a non-null
 * model.
 */
package com.netease.gacha.module.postdetail.viewholder.items;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.postdetail.model.NewTopicModel;

public class PostDetailTagNewViewHolderItem implements RecyclerItem {
    private NewTopicModel model;

    public PostDetailTagNewViewHolderItem(NewTopicModel model) {
        this.model = model;
    }

    @Override
    public int getViewType() {
        return ViewItemType.POST_DETAIL_NEW_TAGS;
    }

    public int getId() {
        return model.hashCode();
    }

    @Override
    public Object getDataModel() {
        return model;
    }
}
