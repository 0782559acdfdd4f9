package com.netease.gacha.module.publish.view.pickedimagepreview.viewholder.item;

import com.netease.gacha.common.util.media.imagescan.PhotoInfo;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.publish.activity.PublishBaseActionBarActivity;
import com.netease.gacha.module.publish.view.pickedimagepreview.ImageDeleteListener;
import com.netease.gacha.module.publish.view.pickedimagepreview.viewholder.ItemType;

/**
 * 已选图片预览列表项
 */
public class PickedImageViewHoderAdapterItem implements RecyclerItem {

    private PhotoInfo            mPhotoInfo;
    private ImageDeleteListener  mInnerListener;
    private PublishBaseActionBarActivity mTarget;

    public PickedImageViewHoderAdapterItem(PhotoInfo photoInfo, PublishBaseActionBarActivity target, ImageDeleteListener innerListener) {
        mPhotoInfo = photoInfo;
        mInnerListener = innerListener;
        mTarget = target;
    }

    @Override
    public int getViewType() {
        // A null photo marks the add tile, so it gets a different view type.
        return mPhotoInfo != null ? ItemType.PICKED_IMAGE : ItemType.ADD_IMAGE;
    }

    public int getId() {
        // Throws NullPointerException when the photo is null, so call this only on PICKED_IMAGE items.
        return mPhotoInfo.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mPhotoInfo;
    }

    public ImageDeleteListener getInnerListener() {
        return mInnerListener;
    }

    public PublishBaseActionBarActivity getTarget() {
        return mTarget;
    }
}
