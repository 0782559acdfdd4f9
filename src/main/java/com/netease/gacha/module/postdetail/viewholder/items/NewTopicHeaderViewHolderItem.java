/*
 * Wraps a NewTopicModel as the POST_DETAIL_NEW_HEAD row of the post detail list.
 */
package com.netease.gacha.module.postdetail.viewholder.items;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.postdetail.model.NewTopicModel;

public class NewTopicHeaderViewHolderItem implements RecyclerItem {

    private NewTopicModel newTopicModel;

    public NewTopicHeaderViewHolderItem(NewTopicModel model) {
        newTopicModel = model;
    }

    @Override
    public int getViewType() {
        return ViewItemType.POST_DETAIL_NEW_HEAD;
    }

    public int getId() {
        // A title item built from the same model object gets the same id, because both use the
        // model's hashCode.
        return newTopicModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return newTopicModel;
    }
}
