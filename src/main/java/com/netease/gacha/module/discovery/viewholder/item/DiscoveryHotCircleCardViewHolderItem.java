/*
 * Wraps one HotCircleModel as a RecyclerItem of view type ITEM_HOT_CIRCLE_INNER_CIRCLE and returns
 * it as the data model.
 */
package com.netease.gacha.module.discovery.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.HotCircleModel;

public class DiscoveryHotCircleCardViewHolderItem implements RecyclerItem {

  private HotCircleModel mHotCircleModel;

  public DiscoveryHotCircleCardViewHolderItem(HotCircleModel hotCircleModel) {
    mHotCircleModel = hotCircleModel;
  }

  @Override
  public int getViewType() {
    return ViewItemType.ITEM_HOT_CIRCLE_INNER_CIRCLE;
  }

  public int getId() {
    // The id is the model's hashCode, so the model must be non-null.
    return mHotCircleModel.hashCode();
  }

  @Override
  public Object getDataModel() {
    return mHotCircleModel;
  }
}
