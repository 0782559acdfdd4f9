/*
 * Renders a row holding a horizontally scrolling list of sub-module picture tiles. inflate builds
 * the inner RecyclerView once, with a horizontal LinearLayoutManager and a MultiTypeAdapter over
 * mTAdapterItems. refresh turns each TopicSubModuleModel into a TopicSubPicViewHolderItem, marks
 * only the first as first, refills the list in place, and notifies the adapter; a null or empty
 * list hides the whole row instead.
 */
package com.netease.gacha.module.topic.viewholder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.MultiTypeAdapter;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.topic.model.TopicSubModuleModel;
import com.netease.gacha.module.topic.viewholder.item.TopicSubPicViewHolderItem;

import java.util.ArrayList;
import java.util.List;

@LayoutId(layoutId = R.layout.item_topic_subject)
public class TopicSubjectViewHolder extends BaseViewHolder {

    private List<TopicSubModuleModel> subItemTestModels;
    private RecyclerView mRecyclerView;
    protected MultiTypeAdapter mAdapter;
    private List<RecyclerItem> mTAdapterItems;
    /**
     * Shared by every instance and filled once in the static block: it maps view type 3, which
     * TopicSubPicViewHolderItem returns, to the tile holder class.
     */
    private static SparseArray<Class> viewHolders = new SparseArray<>();

    static {
        viewHolders.put(3, TopicSubPicItemViewHolder.class);
    }

    public TopicSubjectViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_topic_subject);
        mTAdapterItems = new ArrayList<>();
        mAdapter = new MultiTypeAdapter(view.getContext(), viewHolders, mTAdapterItems);
        LinearLayoutManager manager = new LinearLayoutManager(view.getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void refresh(RecyclerItem recyclerItem) {
        // This is an unchecked cast; the item is expected to carry a List of TopicSubModuleModel,
        // as TopicSubjectViewHolderItem does.
        subItemTestModels = (List<TopicSubModuleModel>) recyclerItem.getDataModel();
        if (subItemTestModels == null || subItemTestModels.size() == 0) {
            // The row is hidden without clearing mTAdapterItems, so the inner list keeps its old
            // items until a non-empty refresh.
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            // Items are rebuilt from scratch on every refresh; for three models this yields three
            // items, and only index 0 gets the first flag, because the others keep the default
            // false.
            mTAdapterItems.clear();
            for (int i = 0; i < subItemTestModels.size(); i++) {
                TopicSubModuleModel model = subItemTestModels.get(i);
                TopicSubPicViewHolderItem viewItem = new TopicSubPicViewHolderItem(model);
                if (i == 0) {
                    viewItem.setmIsFirst(true);
                }
                mTAdapterItems.add(viewItem);
            }
            mAdapter.notifyDataSetChanged();
        }
    }
}
