/*
 * Row with no data, under the literal view type 5.
 */
package com.netease.gacha.module.discovery.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;

public class DiscoveryHotImagesNetErrorHolderItem implements RecyclerItem {

  @Override
  public int getViewType() {
    return 5;
  }

  /**
   * Fixed at 0 because there is no model to hash.
   */
  public int getId() {
    return 0;
  }

  @Override
  public Object getDataModel() {
    return null;
  }

}
