/*
 * Shows hot circles as a nested three-column grid inside one row of the discovery list. inflate
 * builds the grid, its spacing and an adapter over a list owned by this holder. refresh refills
 * that list from the bound model with at most six cards and notifies the adapter.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.decoration.GridSpacingDecoration;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.module.discovery.model.HotCircleListModel;
import com.netease.gacha.module.discovery.model.HotCircleModel;
import com.netease.gacha.module.discovery.viewholder.item.DiscoveryHotCircleCardViewHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.ViewItemType;

import java.util.ArrayList;
import java.util.List;

@LayoutId(layoutId = R.layout.item_discovery_hot_circle_row)
public class DiscoveryHotCircleViewHolder extends BaseViewHolder {

    /**
     * Maps the inner item type to the card holder class the nested adapter creates for it; it has
     * one entry and is shared by all instances.
     */
    private static SparseArray<Class> viewHolders = new SparseArray<>();
    static {
        viewHolders.put(ViewItemType.ITEM_HOT_CIRCLE_INNER_CIRCLE, DiscoveryHotCircleCardViewHolder.class);
    }

    private RecyclerView mRvHotCircles;
    private HotCircleListModel mHotCircleListModel;

    private LoadMoreAdapter mTLoadMoreViewAdapterWrapper;
    private List<RecyclerItem> mTAdapterItems;

    public DiscoveryHotCircleViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        mRvHotCircles = (RecyclerView) view.findViewById(R.id.rv_hot_circles);

        GridLayoutManager layoutManager = new GridLayoutManager(view.getContext(), 3, GridLayoutManager.VERTICAL, false);
        mRvHotCircles.setLayoutManager(layoutManager);

        // Puts 3dp of spacing between cells, set for the same three columns as the layout manager.
        GridSpacingDecoration gridSpacingDecoration = new GridSpacingDecoration(3, ScreenUtil.dpToPx(3), true);
        mRvHotCircles.addItemDecoration(gridSpacingDecoration);

        mTAdapterItems = new ArrayList<>();
        mTLoadMoreViewAdapterWrapper = new LoadMoreAdapter(view.getContext(), viewHolders, mTAdapterItems);
        mRvHotCircles.setAdapter(mTLoadMoreViewAdapterWrapper);
    }

    @Override
    public void refresh(RecyclerItem item) {
        mHotCircleListModel = (HotCircleListModel) item.getDataModel();
        List<HotCircleModel> circleModels = mHotCircleListModel.getList();
        // The same list object passed to the adapter in inflate is cleared and refilled rather
        // than replaced.
        mTAdapterItems.clear();
        // Caps the grid at six cards, two rows of three: 10 circles show the first 6, 4 circles
        // show all 4, and an empty list leaves the grid empty.
        int maxCircle = circleModels.size() > 6 ? 6 : circleModels.size();
        for (int i = 0; i < maxCircle; i++) {
            HotCircleModel circleModel = circleModels.get(i);
            mTAdapterItems.add(new DiscoveryHotCircleCardViewHolderItem(circleModel));
        }
        mTLoadMoreViewAdapterWrapper.notifyDataSetChanged();
    }
}
