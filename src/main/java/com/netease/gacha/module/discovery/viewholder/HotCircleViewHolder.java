/*
 * Shows a rotating window of up to three circles from the bound list in a horizontal inner list.
 * Each EventSwitchCircle posted on the EventBus advances the window to the next group. refresh
 * restarts the rotation only when the first model is flagged shouldRefresh. switchCircle clears
 * that flag on every model it shows, so binding the same list again keeps the current group.
 * mNextIndex is the state that refresh, switchCircle and event delivery share.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.animation.AlphaAnimationAdapter;
import com.netease.gacha.common.view.recycleview.layoutmanager.FullyLinearLayoutManager;
import com.netease.gacha.module.discovery.model.EventSwitchCircle;
import com.netease.gacha.module.discovery.model.DiscoveryCircleModel;
import com.netease.gacha.module.discovery.viewholder.item.HotCircleInnerCircleViewHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.ViewItemType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@LayoutId(layoutId = R.layout.item_discovery_hot_circle)
public class HotCircleViewHolder extends BaseViewHolder {

	private static SparseArray<Class> viewHolders = new SparseArray();

	static {
		viewHolders.put(ViewItemType.ITEM_HOT_CIRCLE_INNER_CIRCLE, HotCircleInnerCircleViewHolder.class);
	}

	private RecyclerView mRv_discovery_hot_circle;
	private AlphaAnimationAdapter mTRecycleViewAdapter;
	private List<RecyclerItem> mTAdapterItems;

	private List<DiscoveryCircleModel> mDiscoveryCircleModels;
	/**
	 * Start of the next group to show. refresh resets it to 0, and the modulo in switchCircle
	 * keeps it within 0..8.
	 */
	private int mNextIndex = 0;

	public HotCircleViewHolder(View view) {
		super(view);
		// Registered while the item view is attached to a window and unregistered when it is
		// detached. While attached, every posted EventSwitchCircle reaches it.
		view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				if (!EventBus.getDefault().isRegistered(HotCircleViewHolder.this)) {
					EventBus.getDefault().register(HotCircleViewHolder.this);
				}
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				EventBus.getDefault().unregister(HotCircleViewHolder.this);
			}
		});
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void inflate() {

		mRv_discovery_hot_circle = (RecyclerView) view.findViewById(R.id.rv_discovery_hot_circle);
		mTAdapterItems = new ArrayList<>();
		FullyLinearLayoutManager mLayoutManager = new FullyLinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false);
		mTRecycleViewAdapter = new AlphaAnimationAdapter(view.getContext(), viewHolders, mTAdapterItems, 0.7f);
		mTRecycleViewAdapter.setAnimateEnabled(false);
		mRv_discovery_hot_circle.setLayoutManager(mLayoutManager);
		mRv_discovery_hot_circle.setAdapter(mTRecycleViewAdapter);
	}

	@Override
	public void refresh(RecyclerItem item) {
		mDiscoveryCircleModels = (List<DiscoveryCircleModel>) item.getDataModel();
		// A null or empty list, or a first model whose flag is already cleared, leaves the inner
		// items as they were.
		if (mDiscoveryCircleModels != null && mDiscoveryCircleModels.size() != 0 && mDiscoveryCircleModels.get(0).isShouldRefresh()) {
			mNextIndex = 0;
			switchCircle();
		}

	}

	// Shows the next group of three circles, cycling through the first nine.
	private void switchCircle() {
		if (mNextIndex >= mDiscoveryCircleModels.size()) {
			mNextIndex = 0;
		}
		mTAdapterItems.clear();
		int start = mNextIndex;
		int allowCount = 3;
		// A window of three indices from start. Indices at or past the list size add nothing, so
		// short lists give short groups.
		for (int i = start; i < start + allowCount; i++) {
			// The next start wraps at 9, so a start of 6 leads to 0. A start past the list size
			// restarts at 0: a 5-item list shows 3, then 2, then 3 again.
			mNextIndex = (i + 1) % 9;
			if (i < mDiscoveryCircleModels.size()) {
				DiscoveryCircleModel model = mDiscoveryCircleModels.get(i);
				model.setShouldRefresh(false);
				// Flags indices 2, 5 and 8 as the last of their group. A short group, such as
				// indices 3 and 4 of a five-item list, has no flagged item.
				model.setIsLastItem((i + 1) % 3 == 0);
				// The flags above are written onto the shared model objects in the bound list
				// itself, not onto copies made here.
				mTAdapterItems.add(new HotCircleInnerCircleViewHolderItem(model));
			}
		}
		mTRecycleViewAdapter.notifyDataSetChanged();
	}

	@SuppressWarnings("UnusedDeclaration")
	public void onEventMainThread(EventSwitchCircle event) {
		switchCircle();
	}

}
