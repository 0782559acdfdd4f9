/*
 * Wraps an OtherGDanModel as a row of type ITEM_OTHERGDan (19) and returns that same model for
 * binding.
 */
package com.netease.gacha.module.userpage.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.userpage.model.OtherGDanModel;

public class OtherGDanViewHolderItem implements RecyclerItem {

    private OtherGDanModel model;

    public OtherGDanViewHolderItem(OtherGDanModel model) {
        this.model = model;
    }

    @Override
    public int getViewType() {
        return ViewItemType.ITEM_OTHERGDan;
    }

    /**
     * Hash of the wrapped model, so a null model passed to the constructor makes this throw
     * NullPointerException.
     */
    public int getId() {
        return model.hashCode();
    }

    @Override
    public Object getDataModel() {
        return model;
    }
}
