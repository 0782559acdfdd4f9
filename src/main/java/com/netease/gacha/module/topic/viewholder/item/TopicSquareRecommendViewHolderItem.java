/*
 * Wraps a TopicSquareRecommendedModel as a list item with view type 5; the binding holder casts
 * getDataModel back to that model.
 */
package com.netease.gacha.module.topic.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.topic.model.TopicSquareRecommendedModel;

public class TopicSquareRecommendViewHolderItem implements RecyclerItem{
    private TopicSquareRecommendedModel recommendedModel;

    public TopicSquareRecommendViewHolderItem(TopicSquareRecommendedModel recommendedModel){
        this.recommendedModel = recommendedModel;
    }

    @Override
    public int getViewType() {
        // Fixed type number that picks the recommendation holder.
        return 5;
    }

    public int getId() {
        // Derived from the model's hashCode; a null model makes this throw.
        return recommendedModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return recommendedModel;
    }
}
