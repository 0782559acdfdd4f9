/*
 * A placeholder recycler item of fixed view type 22 that carries no data model and always has id
 * 0.
 */
package com.netease.gacha.module.userpage.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;

public class My0PhotoViewHolderItem implements RecyclerItem {

    /**
     * 根据type类型返回每一项所对应的item布局
     */
    @Override
    public int getViewType() {
        return 22;
    }

    public int getId() {
        return 0;
    }

    @Override
    public Object getDataModel() {
        return null;
    }
}
