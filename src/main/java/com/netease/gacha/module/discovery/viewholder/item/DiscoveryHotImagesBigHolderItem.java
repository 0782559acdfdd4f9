/*
 * Wraps a DiscoveryHotPictureModel as a RecyclerItem under the literal view type 4 and returns it
 * as the data model.
 */
package com.netease.gacha.module.discovery.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.DiscoveryHotPictureModel;

public class DiscoveryHotImagesBigHolderItem implements RecyclerItem {

  DiscoveryHotPictureModel discoveryHotPictureModel;

  public DiscoveryHotImagesBigHolderItem(DiscoveryHotPictureModel discoveryHotPictureModel) {
    this.discoveryHotPictureModel = discoveryHotPictureModel;
  }

  @Override
  public int getViewType() {
    // A bare 4, distinct from the 3 used by DiscoveryHotImagesHolderItem, so the two picture items
    // get different view types.
    return 4;
  }

  public int getId() {
    // Two pictures by the same author share an id; getAuthorID must return non-null.
    return discoveryHotPictureModel.getAuthorID().hashCode();
  }

  @Override
  public Object getDataModel() {
    return discoveryHotPictureModel;
  }

}
