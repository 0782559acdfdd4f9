/*
 * Wraps a PhotoListModel as a row of type ITEM_PHOTO (18) and returns that same model from
 * getDataModel.
 */
package com.netease.gacha.module.userpage.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.userpage.model.PhotoListModel;

public class PhotoViewHolderItem implements RecyclerItem {

    private PhotoListModel photoListModel;

    public PhotoViewHolderItem(PhotoListModel photoListModel) {
        this.photoListModel = photoListModel;
    }

    @Override
    public int getViewType() {
        return ViewItemType.ITEM_PHOTO;
    }

    /**
     * Derived from the model's hashCode, so it throws NullPointerException if the item was built
     * with a null model.
     */
    public int getId() {
        return photoListModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return photoListModel;
    }
}
