/*
 * Shows a horizontal strip of recommended posts inside one row of the post detail list. inflate
 * builds the nested RecyclerView once, with a MultiTypeAdapter over mTAdapterItems and the static
 * map from item type to holder class. refresh rebuilds that item list from the bound list of
 * posts, marks the first and last entries, and notifies the adapter. A null or empty list hides
 * the whole row.
 */
package com.netease.gacha.module.postdetail.viewholder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.MultiTypeAdapter;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.DiscoveryRecommendPicCosAndArticleModel;
import com.netease.gacha.module.postdetail.viewholder.items.PostDetailGuessLikePostViewHolderItem;
import com.netease.gacha.module.postdetail.viewholder.items.ViewItemType;

import java.util.ArrayList;
import java.util.List;

@LayoutId(layoutId = R.layout.item_post_detail_recommend_post)
public class PostDetailRecommendPostViewHolder extends BaseViewHolder {
    private RecyclerView mRecyclerView;
    private List<DiscoveryRecommendPicCosAndArticleModel> mPosts;
    protected MultiTypeAdapter mAdapter;
    private List<RecyclerItem> mTAdapterItems;
    /**
     * Shared by every instance and filled once in the static block; it maps the picture and text
     * item types to their holder classes.
     */
    private static SparseArray<Class> viewHolders;

    static {
        viewHolders = new SparseArray<>();
        viewHolders.put(ViewItemType.POST_DETAIL_RECOMMEND_POST_PIC, PostDetailGuessLikePostPicViewHolder.class);
        viewHolders.put(ViewItemType.POST_DETAIL_RECOMMEND_POST_TXT, PostDetailGuessLikePostTxtViewHolder.class);
    }

    public PostDetailRecommendPostViewHolder(View v) {
        super(v);
    }

    @Override
    public void inflate() {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_post_detail_recommend);

        // refresh clears and refills this same list before notifying mAdapter, rather than
        // assigning a new one.
        mTAdapterItems = new ArrayList<>();
        mAdapter = new MultiTypeAdapter(view.getContext(), viewHolders, mTAdapterItems);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void refresh(RecyclerItem data) {
        mPosts = (List<DiscoveryRecommendPicCosAndArticleModel>) data.getDataModel();
        if (mPosts == null || mPosts.size() == 0) {
            // Hidden rows must be made visible again in the else branch, because holders are
            // recycled between items.
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            mTAdapterItems.clear();
            int size = mPosts.size();
            int index = 0;
            int last = size - 1;
            for (DiscoveryRecommendPicCosAndArticleModel post : mPosts) {
                // Flags the ends of the strip: for three posts the flags are (true, false),
                // (false, false) and (false, true); a single post gets both flags true.
                PostDetailGuessLikePostViewHolderItem item = new PostDetailGuessLikePostViewHolderItem(post, index == 0, index == last);
                mTAdapterItems.add(item);
                index++;
            }
            // A full data-set change, since the whole list was rebuilt.
            mAdapter.notifyDataSetChanged();
        }
    }
}
