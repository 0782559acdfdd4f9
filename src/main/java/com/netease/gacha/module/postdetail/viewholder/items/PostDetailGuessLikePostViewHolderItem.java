/*
 * Wraps one recommended post of the guess-you-like section, together with whether it is the first
 * and the last entry of its run. It picks a text or picture row type from the post's type. The
 * post is the data model.
 */
package com.netease.gacha.module.postdetail.viewholder.items;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.DiscoveryRecommendPicCosAndArticleModel;

public class PostDetailGuessLikePostViewHolderItem implements RecyclerItem {
    /**
     * Both flags are fixed at construction and read only through isFirst and isLast. A
     * single-entry run would pass true for both.
     */
    private boolean mIsFirst;
    private boolean mIsLast;

    private DiscoveryRecommendPicCosAndArticleModel mCirclePostModel;

    public PostDetailGuessLikePostViewHolderItem(DiscoveryRecommendPicCosAndArticleModel circlePostModel, boolean isFirst, boolean isLast) {
        mCirclePostModel = circlePostModel;
        mIsFirst = isFirst;
        mIsLast = isLast;
    }

    @Override
    public int getViewType() {
        // Type 1 gives the text row. Every other type, and a null model, keeps the picture row.
        int type = ViewItemType.POST_DETAIL_RECOMMEND_POST_PIC;
        if (mCirclePostModel != null) {
            if (mCirclePostModel.getType() == 1) {
                type = ViewItemType.POST_DETAIL_RECOMMEND_POST_TXT;
            } else if (mCirclePostModel.getType() != 3 && mCirclePostModel.getType() == 2) {
            }
        }
        return type;
    }

    public int getId() {
        // A null model gives id 0 rather than throwing, matching getViewType's null handling.
        return mCirclePostModel == null ? 0
                :mCirclePostModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mCirclePostModel;
    }

    public boolean isFirst() {
        return mIsFirst;
    }

    public boolean isLast() {
        return mIsLast;
    }
}
