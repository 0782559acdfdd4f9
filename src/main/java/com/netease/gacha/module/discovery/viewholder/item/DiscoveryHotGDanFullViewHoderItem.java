package com.netease.gacha.module.discovery.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.HotGListModel;

public class DiscoveryHotGDanFullViewHoderItem implements RecyclerItem {

  private HotGListModel mHotGListModel;

  public DiscoveryHotGDanFullViewHoderItem(HotGListModel hotGListModel) {
    mHotGListModel = hotGListModel;
  }

  /**
   * The full, half-left and half-right items wrap the same model class. They differ only in view
   * type.
   */
  @Override
  public int getViewType() {
    return ViewItemType.ITEM_HOT_G_DAN_FULL;
  }

  /**
   * Derived from the model's hashCode, so a null model throws.
   */
  public int getId() {
    return mHotGListModel.hashCode();
  }

  @Override
  public Object getDataModel() {
    return mHotGListModel;
  }
}
