/*
 * Wraps a ViewHolderPickCircleModel as a RecyclerItem. The view type comes from the model's
 * itemType and matches the ItemType constants, and view holders receive the model itself in
 * refresh.
 */
package com.netease.gacha.module.firstin.viewholder;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.firstin.model.ViewHolderPickCircleModel;

public class PickCircleViewHolderAdapterItem implements RecyclerItem {
    private ViewHolderPickCircleModel mDataModel;

    public interface ItemType {
        int HOT_CIRCLE_TITLE = 0;
        int MORE_CIRCLE_TITLE = 1;
        int ROW_CIRCLE = 2;
    }

    public PickCircleViewHolderAdapterItem(ViewHolderPickCircleModel dataModel) {
        mDataModel = dataModel;
    }

    @Override public int getViewType() {
        return mDataModel.getItemType();
    }

    /**
     * The model class does not override hashCode, so this is its identity hash; two items wrapping
     * the same model share an id.
     */
    public int getId() {
        return mDataModel.hashCode();
    }

    @Override public Object getDataModel() {
        return mDataModel;
    }
}
