/*
 * Wraps a ContentSubscribeModel as a recycler item of fixed view type 3, returning that model
 * unchanged as the data a view holder binds.
 */
package com.netease.gacha.module.userpage.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.userpage.model.ContentSubscribeModel;

public class ContentSubscribeViewHolderItem implements RecyclerItem {
    ContentSubscribeModel mContent;

    public ContentSubscribeViewHolderItem(ContentSubscribeModel content) {
        this.mContent = content;
    }

    @Override
    public int getViewType() {
        return 3;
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
