/*
 * Shows a horizontal strip of the user's circles inside a feed row, using a nested RecyclerView
 * with its own MultiTypeAdapter. refresh takes the circle list from the item and falls back to
 * SessionCache.getVisibleCircles when that list is null or empty. The item's refresh and
 * exit-circle callbacks reload from SessionCache in the same way. Each reload rebuilds the
 * adapter's item list in place, adding an add-circle tile after the circles when there are fewer
 * than six.
 */
package com.netease.gacha.module.dynamic.viewholder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.MultiTypeAdapter;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.layoutmanager.FullyLinearLayoutManager;
import com.netease.gacha.model.CircleModel;
import com.netease.gacha.module.mycircles.viewholder.item.DynamicPermanentCircleAdapterItem;
import com.netease.gacha.module.mycircles.viewholder.item.PermanentCircleAddCircleAdapterItem;
import com.netease.gacha.module.mycircles.viewholder.item.PermanentCircleInnerCircleAdapterItem;

import java.util.ArrayList;
import java.util.List;

@LayoutId(layoutId = R.layout.item_dynamic_permanent_circle)
public class DynamicPermanentCircleViewHolder extends BaseViewHolder {
	/**
	 * Static and shared by every instance; key 100 maps to the inner circle holder and 101 to the
	 * add-circle holder, and this map is handed to each adapter created in inflate.
	 */
	private static SparseArray<Class> viewHolders = new SparseArray<Class>();

	static {
		viewHolders.put(100, PermanentCircleInnerCircleViewHolder.class);
		viewHolders.put(101, PermanentCircleAddCircleViewHolder.class);
	}


	protected MultiTypeAdapter mRecycleViewAdapter;
	private List<RecyclerItem> mTAdapterItems;
	private RecyclerView mRv_dynamic_permanent_circle;
	private List<CircleModel> mCircleModels;

	public DynamicPermanentCircleViewHolder(View view) {
		super(view);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public void inflate() {
		mRv_dynamic_permanent_circle = (RecyclerView) view.findViewById(R.id.rv_dynamic_permanent_circle);
		// updateDynamicPermanentCirclese clears and refills this same list before
		// notifyDataSetChanged, so the adapter's items are changed through it.
		mTAdapterItems = new ArrayList<RecyclerItem>();
		mRecycleViewAdapter = new MultiTypeAdapter(view.getContext(), viewHolders, mTAdapterItems);
		// Horizontal and not reversed, so circles run left to right.
		FullyLinearLayoutManager manager=   new FullyLinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false);
		mRv_dynamic_permanent_circle.setLayoutManager(manager);
		mRv_dynamic_permanent_circle.setHasFixedSize(true);
		mRv_dynamic_permanent_circle.setAdapter(mRecycleViewAdapter);
	}

	@Override
	public void refresh(RecyclerItem item) {
		// Unchecked cast; the item's data model is expected to be a list of CircleModel.
		mCircleModels = (List<CircleModel>) item.getDataModel();
		if (item instanceof DynamicPermanentCircleAdapterItem) {
			DynamicPermanentCircleAdapterItem permanentItem = (DynamicPermanentCircleAdapterItem) item;
			// The callbacks are attached only for DynamicPermanentCircleAdapterItem, and both
			// re-read the visible circles from SessionCache instead of using the item's data.
			permanentItem.setListener(new DynamicPermanentCircleAdapterItem.RefreshDynamicPermanentListener() {
				@Override
				public void refreshDynamicPermanent() {
					mCircleModels = SessionCache.getVisibleCircles();
					updateDynamicPermanentCirclese(mCircleModels);
				}
			});
			permanentItem.setExitCirclesListener(new DynamicPermanentCircleAdapterItem.ExitCirclesListener() {
				@Override
				public void exitCircles() {
					mCircleModels = SessionCache.getVisibleCircles();
					updateDynamicPermanentCirclese(mCircleModels);
				}
			});
		}
		if(mCircleModels == null || mCircleModels.size() == 0){
			mCircleModels = SessionCache.getVisibleCircles();
		}
		updateDynamicPermanentCirclese(mCircleModels);
	}
	/**
	 * Example: 4 circles give 4 inner items plus one add tile, 5 in all; 6 or more circles give no
	 * add tile.
	 */
	private void updateDynamicPermanentCirclese(List<CircleModel> circleDataModels){
		mTAdapterItems.clear();
		int i=0;
		for ( ; i < circleDataModels.size(); i++) {
			mTAdapterItems.add(new PermanentCircleInnerCircleAdapterItem(circleDataModels.get(i)));
		}
		// After the loop, i equals the number of circles.
		if (i < 6) {
			mTAdapterItems.add(new PermanentCircleAddCircleAdapterItem());
		}
		mRecycleViewAdapter.notifyDataSetChanged();
	}
}
