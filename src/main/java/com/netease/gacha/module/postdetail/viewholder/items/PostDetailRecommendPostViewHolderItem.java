/*
 * Wraps the whole list of recommended posts as one POST_DETAIL_RECOMMEND_POST row. The list itself
 * is the data model.
 */
package com.netease.gacha.module.postdetail.viewholder.items;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.DiscoveryRecommendPicCosAndArticleModel;

import java.util.List;

public class PostDetailRecommendPostViewHolderItem implements RecyclerItem {
    private List<DiscoveryRecommendPicCosAndArticleModel> mPosts;

    public PostDetailRecommendPostViewHolderItem(List<DiscoveryRecommendPicCosAndArticleModel> circlePostModel) {
        mPosts = circlePostModel;
    }

    @Override
    public int getViewType() {
        return ViewItemType.POST_DETAIL_RECOMMEND_POST;
    }

    public int getId() {
        // A null list gives id 0. Otherwise the List contract builds the hash from the elements,
        // so an empty list gives 1 and the id changes with the contents.
        return mPosts == null ? 0
                : mPosts.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mPosts;
    }
}
