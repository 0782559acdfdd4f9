/*
 * Wraps a DiscoveryHotPictureModel as a RecyclerItem under the literal view type 3 and returns it
 * as the data model.
 */
package com.netease.gacha.module.discovery.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.DiscoveryHotPictureModel;

public class DiscoveryHotImagesHolderItem implements RecyclerItem {

  private DiscoveryHotPictureModel model;

  public DiscoveryHotImagesHolderItem(DiscoveryHotPictureModel model) {
    this.model = model;
  }

  @Override
  public int getViewType() {
    return 3;
  }

  public int getId() {
    // Pictures by the same author share this id; a null author id throws.
    return model.getAuthorID().hashCode();
  }

  @Override
  public Object getDataModel() {
    return model;
  }

}
