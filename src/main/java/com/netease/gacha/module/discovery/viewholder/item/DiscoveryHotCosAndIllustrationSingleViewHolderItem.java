/*
 * Wraps a single DiscoveryHotCOSAndIllustrationModel together with a type flag, always under view
 * type ITEM_HOT_INSERT_COS_SINGLE.
 */
package com.netease.gacha.module.discovery.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.DiscoveryHotCOSAndIllustrationModel;

public class DiscoveryHotCosAndIllustrationSingleViewHolderItem implements RecyclerItem {
  /**
   * These are the values expected for the type argument; getViewType ignores them and returns the
   * same type either way, so only getType carries the difference.
   */
  public static final int COS = 1;
  public static final int INSERT = 2;

  private DiscoveryHotCOSAndIllustrationModel model;
  private int mType;

  public DiscoveryHotCosAndIllustrationSingleViewHolderItem(int type, DiscoveryHotCOSAndIllustrationModel model) {
    mType = type;
    this.model = model;

  }

  @Override
  public int getViewType() {
    return ViewItemType.ITEM_HOT_INSERT_COS_SINGLE;
  }

  public int getId() {
    // Uses this object's identity hash, so two items built from the same model still get different
    // ids.
    return hashCode();
  }

  @Override
  public Object getDataModel() {
    return model;
  }

  public int getType() {
    return mType;
  }

}
