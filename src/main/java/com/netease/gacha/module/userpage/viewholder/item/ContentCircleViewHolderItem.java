/*
 * Wraps a ContentCircleModel as a recycler item of fixed view type 2, returning that model
 * unchanged as the data to bind.
 */
package com.netease.gacha.module.userpage.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.userpage.model.ContentCircleModel;

public class ContentCircleViewHolderItem implements RecyclerItem {
    ContentCircleModel mContent;

    public ContentCircleViewHolderItem(ContentCircleModel content) {
        this.mContent = content;
    }

    @Override
    public int getViewType() {
        return 2;
    }

    /**
     * The id is taken from the wrapped model's hashCode.
     */
    public int getId() {
        return mContent.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mContent;
    }
}
