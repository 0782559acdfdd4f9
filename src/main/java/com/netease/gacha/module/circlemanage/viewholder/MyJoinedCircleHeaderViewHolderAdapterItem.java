/*
 * Wraps a whole MyCircleListModel as the header entry of the list, using the HEADER view type
 * defined in MyJoinedCircleViewHolderAdapterItem.
 */
package com.netease.gacha.module.circlemanage.viewholder;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.model.MyCircleListModel;

public class MyJoinedCircleHeaderViewHolderAdapterItem implements RecyclerItem {
    private MyCircleListModel mMyCircleListModel;

    public MyJoinedCircleHeaderViewHolderAdapterItem(MyCircleListModel myCircleListModel) {
        this.mMyCircleListModel = myCircleListModel;
    }

    @Override
    public int getViewType() {
        return MyJoinedCircleViewHolderAdapterItem.ItemType.HEADER;
    }

    /**
     * The id is the model's hashCode, so items wrapping the same model share an id.
     */
    public int getId() {
        return mMyCircleListModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mMyCircleListModel;
    }
}
