/*
 * Wraps one CollectBillModel as a list row of view type 18 and hands the model to the view holder
 * through getDataModel.
 */
package com.netease.gacha.module.collect.viewholder.items;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.collect.model.CollectBillModel;

public class CollectToBillListViewHolderItem implements RecyclerItem {
    CollectBillModel mCollectBillModel;
    public CollectToBillListViewHolderItem(CollectBillModel mCollectBillModel){
        this.mCollectBillModel = mCollectBillModel;
    }

    public int getViewType() {
        return 18;
    }

    @Override
    public Object getDataModel() {
        return mCollectBillModel;
    }

    /**
     * The id is the model's hashCode, so a null model throws here and equal hashes give equal ids.
     */
    public int getId() {
        return mCollectBillModel.hashCode();
    }
}
