/*
 * Wraps a circle post as a list item and picks its view type from the post's type and image count.
 * ItemType holds the view type numbers that this and the other circle item classes return, so each
 * value must stay distinct.
 */
package com.netease.gacha.module.mycircles.viewholder;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.mycircles.model.CirclePostModel;

public class CircleViewHolderAdapterItem implements RecyclerItem {
    public interface ItemType {
        int PROFILE = 0;
        int TEXT = 1;
        int SERIAL = 2;
        int SINGLEIMG = 3;
        int DOUBLEIMG = 4;
        int TRIPLEIMG = 5;
        int NETERROR = 6;
        int FAKE_PROFILE = 7;
        int CIRCLEBLANK = 8;
    }

    private CirclePostModel mPostModel;

    public CircleViewHolderAdapterItem(CirclePostModel postModel) {
        mPostModel = postModel;
    }

    @Override
    public int getViewType() {

        // Post types 0, 2 and 3 are laid out by image count, type 1 becomes SERIAL, and any other
        // type stays TEXT.
        int circleEntityType = mPostModel.getType();
        int type = ItemType.TEXT;
        switch (circleEntityType) {
            case 0:
            case 2:
            case 3:

                String pics[] = mPostModel.getImagesID();
                //根据imgID数量确定显示类别
                if (pics == null || pics.length <= 0) {
                    type = ItemType.TEXT;
                } else if (pics.length == 1) {
                    type = ItemType.SINGLEIMG;
                } else if (pics.length == 2 || pics.length == 4) {
                    type = ItemType.DOUBLEIMG;
                } else {
                    type = ItemType.TRIPLEIMG;
                }
                break;
            case 1:
                type = ItemType.SERIAL;
                break;
            default:
                break;
        }

        return type;
    }

    public int getId() {
        return mPostModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mPostModel;
    }
}
