/*
 * A placeholder recycler item of fixed view type 4, with no data model and a constant id of 0.
 */
package com.netease.gacha.module.userpage.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;

public class My0PostViewHolderItem implements RecyclerItem {

    /**
     * 根据type类型返回每一项所对应的item布局
     */
    @Override
    public int getViewType() {
        return 4;
    }

    public int getId() {
        return 0;
    }

    @Override
    public Object getDataModel() {
        return null;
    }
}
