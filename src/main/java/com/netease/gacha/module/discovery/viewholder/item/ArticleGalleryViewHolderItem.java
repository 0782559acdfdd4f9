/*
 * Wraps a list of NovelModel banners as one RecyclerItem row of view type ITEM_BANNER and hands
 * the same list back as its data model.
 */
package com.netease.gacha.module.discovery.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.NovelModel;

import java.util.List;

public class ArticleGalleryViewHolderItem implements RecyclerItem {

  private List<NovelModel> mBanners;

  public ArticleGalleryViewHolderItem(List<NovelModel> banners) {
    mBanners = banners;
  }

  /**
   * Shares view type ITEM_BANNER with BannerViewHolderItem and DiscoveryHotImagesTop3HolderItem.
   */
  @Override
  public int getViewType() {
    return ViewItemType.ITEM_BANNER;
  }

  public int getId() {
    // The id follows List.hashCode, so equal lists get equal ids and the id changes when the
    // contents change; the list must be non-null.
    return mBanners.hashCode();
  }

  @Override
  public Object getDataModel() {
    return mBanners;
  }

}
