/*
 * Wraps one EventArticlePicCosLoadmoreModel as a RecyclerItem of view type
 * ITEM_ARTICLE_PIC_COS_LOADMORE.
 */
package com.netease.gacha.module.discovery.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.EventArticlePicCosLoadmoreModel;

public class ArticlePicCosLoadmoreViewHolderItem implements RecyclerItem {

  private EventArticlePicCosLoadmoreModel model;

  public ArticlePicCosLoadmoreViewHolderItem(EventArticlePicCosLoadmoreModel model) {
    this.model = model;
  }


  @Override
  public int getViewType() {
    return ViewItemType.ITEM_ARTICLE_PIC_COS_LOADMORE;
  }

  public int getId() {
    // The id is the model's own hashCode, so the model must be non-null.
    return model.hashCode();
  }

  @Override
  public Object getDataModel() {
    return model;
  }
}
