/*
 * Wraps a list of DiscoveryButtonModel entries as one button row, choosing the view type from how
 * many buttons the list holds.
 */
package com.netease.gacha.module.discovery.viewholder.item;

import android.support.annotation.NonNull;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.DiscoveryButtonModel;

import java.util.List;

public class DiscoveryButtonViewHolderItem implements RecyclerItem {

  private List<DiscoveryButtonModel> models;

  /**
   * The list is kept by reference, so later changes to its size change what getViewType returns.
   */
  public DiscoveryButtonViewHolderItem(@NonNull List<DiscoveryButtonModel> models) {
    this.models = models;
  }

  /**
   * Two buttons give ITEM_TWO_BUTTON and three give ITEM_THREE_BUTTON. Any other count gives -1,
   * which DiscoveryArticleDecoration leaves without spacing.
   */
  @Override
  public int getViewType() {
    if (models.size() == 2) {
      return ViewItemType.ITEM_TWO_BUTTON;
    } else  if (models.size() == 3){
      return ViewItemType.ITEM_THREE_BUTTON;
    } else {
      return -1;
    }
  }

  /**
   * Every instance returns id 0, so the id can't tell two button rows apart.
   */
  public int getId() {
    return 0;
  }

  @Override
  public Object getDataModel() {
    return models;
  }
}
