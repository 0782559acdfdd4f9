/*
 * Wraps a NewTopicModel as the POST_DETAIL_TITLE row of the post detail list.
 */
package com.netease.gacha.module.postdetail.viewholder.items;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.postdetail.model.NewTopicModel;

public class NewTopicTitleViewHolderItem implements RecyclerItem {

    private NewTopicModel newTopicModel;

    public NewTopicTitleViewHolderItem(NewTopicModel model) {
        newTopicModel = model;
    }

    @Override
    public int getViewType() {
        return ViewItemType.POST_DETAIL_TITLE;
    }

    public int getId() {
        // The id matches that of a header item made from the same model object, and a null model
        // throws here.
        return newTopicModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return newTopicModel;
    }
}
