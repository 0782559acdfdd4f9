/*
 * Shows a horizontal strip of at most three circles at a time, taken from the first nine of a
 * model list, with a button that opens all circles and a button that pages to the next three. The
 * page button posts an EventSwitchCircle on the default EventBus. This holder is registered while
 * its view is attached and pages in onEventMainThread. refresh resets to the first page only when
 * the first model is flagged for refresh. inflate must run before any paging, because switchCircle
 * uses the adapter and list it creates.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.animation.AlphaAnimationAdapter;
import com.netease.gacha.common.view.recycleview.layoutmanager.FullyLinearLayoutManager;
import com.netease.gacha.module.circlemanage.activity.AllCirclesActivity;
import com.netease.gacha.module.discovery.model.EventSwitchCircle;
import com.netease.gacha.module.discovery.model.DiscoveryCircleModel;
import com.netease.gacha.module.discovery.viewholder.item.NewCircleInnerCircleViewHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.ViewItemType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@LayoutId(layoutId = R.layout.item_discovery_new_circle)
public class NewCircleViewHolder extends BaseViewHolder {

  private RecyclerView mRv_discovery_new_circle;
  private AlphaAnimationAdapter mTRecycleViewAdapter;
  /**
   * The same list instance the inner adapter reads, so switchCircle clears and refills it in place
   * and then notifies the adapter.
   */
  private List<RecyclerItem> mTAdapterItems;
  private List<DiscoveryCircleModel> mDiscoveryCircleModels;
  /**
   * Static view-type to holder-class map shared by all instances and filled once by the static
   * block.
   */
  private static SparseArray<Class> viewHolders = new SparseArray<>();

  private LinearLayout mLl_all_circles;
  private LinearLayout mLl_switch_circles;
  static {
    viewHolders.put(ViewItemType.ITEM_NEW_CIRCLE_INNER_CIRCLE, NewCircleInnerCircleViewHolder.class);
  }

  public NewCircleViewHolder(View view) {
    super(view);
    // Registration lasts while the view is attached. onEventMainThread receives the switch events.
    view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
      @Override
      public void onViewAttachedToWindow(View v) {
        // Attach can happen many times over a holder's life, and EventBus rejects registering the
        // same subscriber twice, hence the check.
        if (!EventBus.getDefault().isRegistered(NewCircleViewHolder.this)) {
          EventBus.getDefault().register(NewCircleViewHolder.this);
        }
      }

      @Override
      public void onViewDetachedFromWindow(View v) {
        EventBus.getDefault().unregister(NewCircleViewHolder.this);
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
    mRv_discovery_new_circle = (RecyclerView) view
        .findViewById(R.id.rv_discovery_new_circle);
    mLl_all_circles = (LinearLayout) view.findViewById(R.id.ll_all_circles);
    mLl_switch_circles = (LinearLayout) view.findViewById(R.id.ll_switch_circle);

    mTAdapterItems = new ArrayList<>();
    FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false);
    mTRecycleViewAdapter = new AlphaAnimationAdapter(view.getContext(), viewHolders, mTAdapterItems, 0.7f);
    mTRecycleViewAdapter.setAnimateEnabled(false);

    mRv_discovery_new_circle.setLayoutManager(layoutManager);
    mRv_discovery_new_circle.setAdapter(mTRecycleViewAdapter);

  mLl_all_circles.setOnClickListener(new View.OnClickListener(){

      @Override
      public void onClick(View v) {
        AllCirclesActivity.start(v.getContext());
      }
    });

  mLl_switch_circles.setOnClickListener(new View.OnClickListener(){

      @Override
      public void onClick(View v) {
        EventBus.getDefault().post(new EventSwitchCircle());
      }
    });
  }

  /**
   * Start index of the next page. After each page it is back in the range 0 to 8.
   */
  private int mNextIndex = 0;

  @Override
  public void refresh(RecyclerItem item) {
    mDiscoveryCircleModels = (List<DiscoveryCircleModel>)item.getDataModel();
    // When the list is null or empty, or the first model is not flagged, the method returns and
    // the page on screen stays unchanged.
    if(mDiscoveryCircleModels == null || mDiscoveryCircleModels.size() == 0 || (!mDiscoveryCircleModels.get(0).isShouldRefresh()))
      return;
    mNextIndex = 0;
    switchCircle();
  }

  // 每次展示3个圈子，索引在9个之内循环
  private void switchCircle(){
    if(mDiscoveryCircleModels == null)
      return;
    // An index past a short list wraps to 0. With 5 models: 0-2, then 3-4, then the index 6 resets
    // to 0.
    if(mNextIndex >= mDiscoveryCircleModels.size())
      mNextIndex = 0;
    mTAdapterItems.clear();
    int i = mNextIndex;
    // The loop covers three slots and skips indices past the list size, so a short page shows
    // fewer items. The modulo wraps after index 8, so with 9 models the pages are 0-2, 3-5 and
    // 6-8, then 0 again, and models beyond the ninth never appear.
    int end = mNextIndex + 3;
    for(; i < end; i++){
      mNextIndex = ((i + 1) % 9);
      if(i < mDiscoveryCircleModels.size()) {
        DiscoveryCircleModel discoveryCircleModel = mDiscoveryCircleModels.get(i);
        // Indices 2, 5 and 8 are flagged last, which gives the third item of a page its right
        // margin. A page that ends early has no flagged item.
        discoveryCircleModel.setIsLastItem(((i + 1) % 3 == 0));
        mTAdapterItems.add(new NewCircleInnerCircleViewHolderItem(discoveryCircleModel));
      }
    }
    mTRecycleViewAdapter.notifyDataSetChanged();
  }

  /**
   * EventBus calls this on the main thread for each post, so every registered instance moves to
   * its next page on any EventSwitchCircle post.
   */
  public void onEventMainThread(EventSwitchCircle circle){
    switchCircle();
  }

}
