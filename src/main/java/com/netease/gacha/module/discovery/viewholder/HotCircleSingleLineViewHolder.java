/*
 * Shows every circle in the bound list at once, in a horizontal inner list nested inside one outer
 * row. inflate builds the inner RecyclerView with a horizontal FullyLinearLayoutManager and a
 * MultiTypeAdapter built around mTAdapterItems. refresh clears and refills that same list instance
 * rather than assigning a new one, then notifies the adapter.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.MultiTypeAdapter;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.layoutmanager.FullyLinearLayoutManager;
import com.netease.gacha.module.discovery.model.DiscoveryCircleModel;
import com.netease.gacha.module.discovery.viewholder.item.HotCircleInnerCircleViewHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.ViewItemType;

import java.util.ArrayList;
import java.util.List;

@LayoutId(layoutId = R.layout.item_discovery_hot_circle)
public class HotCircleSingleLineViewHolder extends BaseViewHolder {

	private RecyclerView mRv_discovery_hot_circle;
	private MultiTypeAdapter mTRecycleViewAdapter;
	private List<DiscoveryCircleModel> mDiscoveryCircleModels;
	private List<RecyclerItem> mTAdapterItems;
	/**
	 * Maps the inner item type to the holder class the adapter should create. It is static and
	 * filled once in the static block, so every instance shares it.
	 */
	private static SparseArray<Class> viewHolders = new SparseArray();

	static {
		viewHolders.put(ViewItemType.ITEM_HOT_CIRCLE_INNER_CIRCLE, HotCircleInnerSingleLineCircleViewHolder.class);
	}

	public HotCircleSingleLineViewHolder(View view) {
		super(view);

	}

	@Override
	public void inflate() {
		mRv_discovery_hot_circle = (RecyclerView) view.findViewById(R.id.rv_discovery_hot_circle);
		mTAdapterItems = new ArrayList<>();
		FullyLinearLayoutManager mLayoutManager = new FullyLinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false);
		mTRecycleViewAdapter = new MultiTypeAdapter(view.getContext(), viewHolders, mTAdapterItems);

		mRv_discovery_hot_circle.setHasFixedSize(true);
		mRv_discovery_hot_circle.setLayoutManager(mLayoutManager);
		mRv_discovery_hot_circle.setAdapter(mTRecycleViewAdapter);
	}

	@Override
	public void refresh(RecyclerItem item) {
		// The item's data model must be a List of DiscoveryCircleModel. This cast is unchecked,
		// and the loop below dereferences the result.
		mDiscoveryCircleModels = (List<DiscoveryCircleModel>) item.getDataModel();
		// Cleared first, so a recycled holder keeps none of the circles from its previous binding.
		mTAdapterItems.clear();
		// Each model becomes one inner item with no cap on the count. An empty list yields an
		// empty strip.
		for (int i = 0; i < mDiscoveryCircleModels.size(); i++) {
			DiscoveryCircleModel model = mDiscoveryCircleModels.get(i);
			mTAdapterItems.add(new HotCircleInnerCircleViewHolderItem(model));
		}
		mTRecycleViewAdapter.notifyDataSetChanged();
	}

}
