/*
 * Wraps a DiscoveryHotHeaderModel as a RecyclerItem of view type ITEM_HOT_HEADER and returns it as
 * the data model.
 */
package com.netease.gacha.module.discovery.viewholder.item;

import android.support.annotation.NonNull;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.DiscoveryHotHeaderModel;

public class DiscoveryHotHeaderViewHolderItem implements RecyclerItem {

  private DiscoveryHotHeaderModel model;

  public DiscoveryHotHeaderViewHolderItem(@NonNull DiscoveryHotHeaderModel model) {
    this.model = model;
  }

  @Override
  public int getViewType() {
    return ViewItemType.ITEM_HOT_HEADER;
  }

  public int getId() {
    // Equal header models give equal ids.
    return model.hashCode();
  }

  @Override
  public Object getDataModel() {
    return model;
  }
}
