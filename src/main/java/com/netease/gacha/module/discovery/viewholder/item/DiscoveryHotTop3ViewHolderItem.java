package com.netease.gacha.module.discovery.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;

/**
 * Carries no data: view type ITEM_HOT_TOP_3, id 0 and a null model.
 */
public class DiscoveryHotTop3ViewHolderItem implements RecyclerItem {

  @Override
  public int getViewType() {
    return ViewItemType.ITEM_HOT_TOP_3;
  }

  public int getId() {
    return 0;
  }

  @Override
  public Object getDataModel() {
    return null;
  }

}
