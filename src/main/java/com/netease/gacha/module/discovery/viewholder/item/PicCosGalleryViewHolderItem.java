package com.netease.gacha.module.discovery.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.DaDaModel;

import java.util.List;

/**
 * Banner gallery row with view type ITEM_BANNER. The type field is exposed through getType and is
 * not used as the view type.
 */
public class PicCosGalleryViewHolderItem implements RecyclerItem {

    private List<DaDaModel> mBanners;
    private int mType;

    public PicCosGalleryViewHolderItem(List<DaDaModel> banners, int type) {
        mBanners = banners;
        mType = type;
    }

    @Override
    public int getViewType() {
        return ViewItemType.ITEM_BANNER;
    }

    public int getId() {
        // The id is the list's hashCode, so it changes when the banners change.
        return mBanners.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mBanners;
    }

    public int getType() {
        return mType;
    }
}
