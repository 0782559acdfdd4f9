/*
 * Wraps a TopicSquareAnonymousModel as a list item with the fixed view type 7 and exposes the
 * model as its data.
 */
package com.netease.gacha.module.topic.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.topic.model.TopicSquareAnonymousModel;

public class TopicAnonymousHolderItem implements RecyclerItem {
    private TopicSquareAnonymousModel mAnonymousModel;

    public TopicAnonymousHolderItem(TopicSquareAnonymousModel anonymousModel) {
        mAnonymousModel = anonymousModel;
    }

    @Override
    public int getViewType() {
        // Fixed type number used to choose the view holder for this item.
        return 7;
    }

    public int getId() {
        // Derived from the model's hashCode; a null model makes this throw.
        return mAnonymousModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mAnonymousModel;
    }
}
