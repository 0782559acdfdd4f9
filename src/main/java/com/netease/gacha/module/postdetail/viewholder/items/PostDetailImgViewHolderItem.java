/*
 * Wraps one ImgModel as a POST_IMG row, one item per image.
 */
package com.netease.gacha.module.postdetail.viewholder.items;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.postdetail.model.ImgModel;

public class PostDetailImgViewHolderItem implements RecyclerItem {

    private ImgModel mImg;

    public PostDetailImgViewHolderItem(ImgModel img) {
        mImg = img;
    }

    @Override
    public int getViewType() {
        return ViewItemType.POST_IMG;
    }

    public int getId() {
        // A null image model throws here.
        return mImg.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mImg;
    }

}
