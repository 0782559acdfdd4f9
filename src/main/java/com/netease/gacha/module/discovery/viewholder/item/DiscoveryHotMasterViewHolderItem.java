package com.netease.gacha.module.discovery.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.DaDaModel;

public class DiscoveryHotMasterViewHolderItem implements RecyclerItem{

  private DaDaModel mDaDaModel;
  private boolean mIsFirst;
  private boolean mIsLast;

  public DiscoveryHotMasterViewHolderItem(DaDaModel daDaModel, boolean isFirst, boolean isLast) {
    mDaDaModel = daDaModel;
    mIsFirst = isFirst;
    mIsLast = isLast;
  }

  /**
   * isFirst wins over isLast. A single item flagged both first and last gets ITEM_HOT_USER_FIRST; a
   * middle item gets ITEM_HOT_USER.
   */
  @Override
  public int getViewType() {
    return mIsFirst ? ViewItemType.ITEM_HOT_USER_FIRST:(mIsLast ? ViewItemType.ITEM_HOT_USER_LAST: ViewItemType.ITEM_HOT_USER) ;
  }

  /**
   * Derived from the model's hashCode, so a null model throws.
   */
  public int getId() {
    return mDaDaModel.hashCode();
  }

  @Override
  public Object getDataModel() {
    return mDaDaModel;
  }
}
