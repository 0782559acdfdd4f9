/*
 * Wraps a HotCircleListModel as one RecyclerItem row of view type ITEM_HOT_CIRCLE and returns it
 * as the data model.
 */
package com.netease.gacha.module.discovery.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.HotCircleListModel;

public class DiscoveryHotCircleViewHolderItem implements RecyclerItem {

  private HotCircleListModel mHotCircleListModel;

  public DiscoveryHotCircleViewHolderItem(HotCircleListModel model) {
    mHotCircleListModel = model;
  }

  /**
   * Shares view type ITEM_HOT_CIRCLE with DiscoveryHotImagesHolderItem.
   */
  @Override
  public int getViewType() {
    return ViewItemType.ITEM_HOT_CIRCLE;
  }

  public int getId() {
    // The id is the model's hashCode; a null model throws here rather than in the constructor.
    return mHotCircleListModel.hashCode();
  }

  @Override
  public Object getDataModel() {
    return mHotCircleListModel;
  }
}
