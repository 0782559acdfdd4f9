/*
 * Wraps one HotGDanModel as a list row with a fixed view type and hands the model back as its
 * data.
 */
package com.netease.gacha.module.discovery.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.HotGDanModel;

/**
 * Row wrapping one HotGDanModel, shown with view type ITEM_HOT_G_DAN_FULL.
 */
public class HotGDanViewHolderItem implements RecyclerItem {

    private HotGDanModel mHotGDanModel;

    public HotGDanViewHolderItem(HotGDanModel hotGDanModel) {
        this.mHotGDanModel = hotGDanModel;
    }

    @Override
    public int getViewType() {
        return ViewItemType.ITEM_HOT_G_DAN_FULL;
    }

    /**
     * The id follows the model's hashCode, so a null model throws here.
     */
    public int getId() {
        return mHotGDanModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mHotGDanModel;
    }
}
