package com.netease.gacha.module.publish.view.pickedimagepreview.viewholder.item;

import com.netease.gacha.common.util.media.imagescan.PhotoInfo;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.publish.activity.PublishBaseActionBarActivity;
import com.netease.gacha.module.publish.view.pickedimagepreview.ImageDeleteListener;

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
        // A null photo gets view type 1 and any other photo gets type 0, so a null entry is bound
        // by a different holder.
        return mPhotoInfo != null ? 0 : 1;
    }

    public int getId() {
        // Throws NullPointerException when the photo is null, so call this only on type 0 items.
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
