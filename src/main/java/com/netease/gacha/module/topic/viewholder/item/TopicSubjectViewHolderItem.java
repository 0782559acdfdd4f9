/*
 * Wraps the full list of TopicSubModuleModel entries as one row item with view type 1;
 * TopicSubjectViewHolder receives this list and expands it into its inner horizontal list.
 */
package com.netease.gacha.module.topic.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.topic.model.TopicSubModuleModel;

import java.util.List;

public class TopicSubjectViewHolderItem implements RecyclerItem {

    private List<TopicSubModuleModel> subItemTestModels;

    public TopicSubjectViewHolderItem(List<TopicSubModuleModel> data) {
        subItemTestModels = data;
    }

    @Override
    public int getViewType() {
        // Fixed type number that selects the subject row holder.
        return 1;
    }

    public int getId() {
        // Uses List.hashCode, so lists with equal elements yield equal ids and a null list throws.
        return subItemTestModels.hashCode();
    }

    @Override
    public Object getDataModel() {
        return subItemTestModels;
    }
}
