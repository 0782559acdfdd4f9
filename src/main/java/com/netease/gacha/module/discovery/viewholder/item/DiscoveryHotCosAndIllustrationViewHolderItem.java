/*
 * Pairs two DiscoveryHotCOSAndIllustrationModel entries and a type flag in one RecyclerItem,
 * exposing the pair through its own getters instead of getDataModel.
 */
package com.netease.gacha.module.discovery.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.DiscoveryHotCOSAndIllustrationModel;

/**
 * Holds a left and a right model in one row of view type ITEM_HOT_INSERT_COS. mType is COS or
 * INSERT.
 */
public class DiscoveryHotCosAndIllustrationViewHolderItem implements RecyclerItem {

  /**
   * Values for the type constructor argument; the view type stays ITEM_HOT_INSERT_COS whichever is
   * passed.
   */
  public static final int COS = 1;
  public static final int INSERT = 2;

  /**
   * Either side may be whatever the caller passed; the constructor does no checks.
   */
  private DiscoveryHotCOSAndIllustrationModel leftModel;
  private DiscoveryHotCOSAndIllustrationModel rightModel;
  private int mType;

  public DiscoveryHotCosAndIllustrationViewHolderItem(DiscoveryHotCOSAndIllustrationModel leftModel, DiscoveryHotCOSAndIllustrationModel rightModel, int type) {
    this.leftModel = leftModel;
    this.rightModel = rightModel;
    mType = type;
  }

  @Override
  public int getViewType() {
    return ViewItemType.ITEM_HOT_INSERT_COS;
  }

  public int getId() {
    // Identity hash, so the id depends on the object and not on the two models it holds.
    return hashCode();
  }

  @Override
  public Object getDataModel() {
    // Returns null, so code that reads this item through getDataModel alone gets no data; the
    // models come from getLeftModel and getRightModel.
    return null;
  }

  public DiscoveryHotCOSAndIllustrationModel getLeftModel() {
    return leftModel;
  }

  public DiscoveryHotCOSAndIllustrationModel getRightModel() {
    return rightModel;
  }


  public int getType() {
    return mType;
  }
}
