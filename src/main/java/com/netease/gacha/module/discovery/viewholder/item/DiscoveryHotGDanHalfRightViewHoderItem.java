/*
 * Wraps a HotGListModel as a RecyclerItem of view type ITEM_HOT_G_DAN_HALF_RIGHT and returns it as
 * the data model.
 */
package com.netease.gacha.module.discovery.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.HotGListModel;

public class DiscoveryHotGDanHalfRightViewHoderItem implements RecyclerItem {

  private HotGListModel mHotGListModel;

  public DiscoveryHotGDanHalfRightViewHoderItem(HotGListModel hotGListModel) {
    mHotGListModel = hotGListModel;
  }

  @Override
  public int getViewType() {
    return ViewItemType.ITEM_HOT_G_DAN_HALF_RIGHT;
  }

  public int getId() {
    // The id is the model's hashCode, so the model must be non-null.
    return mHotGListModel.hashCode();
  }

  @Override
  public Object getDataModel() {
    return mHotGListModel;
  }
}
