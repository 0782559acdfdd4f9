/*
 * Wraps the whole list of TopicBannerModel entries as a single list item with view type 0, so the
 * banner row receives the full list at once.
 */
package com.netease.gacha.module.topic.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.topic.model.TopicBannerModel;

import java.util.List;

public class TopicBannerViewHolderItem implements RecyclerItem {

    private List<TopicBannerModel> adTestModels;

    public TopicBannerViewHolderItem(List<TopicBannerModel> data) {
        adTestModels = data;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    public int getId() {
        // List.hashCode is computed from the elements, so two lists with equal contents give the
        // same id.
        return adTestModels.hashCode();
    }

    @Override
    public Object getDataModel() {
        return adTestModels;
    }
}
