/*
 * Binds one grid cell of the picked-image preview to a PhotoInfo, or to the add tile when the item
 * carries no PhotoInfo. inflate looks up the delete button and square image once. refresh then
 * picks one of three looks. An edited photo is loaded as a server thumbnail with no delete button.
 * A local photo gets a delete button wired to the item's ImageDeleteListener and a tap that passes
 * it to the activity's onPhotoSelected. The add tile's tap calls onPublish on the activity.
 */
package com.netease.gacha.module.publish.view.pickedimagepreview.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.media.FrescoUtils;
import com.netease.gacha.common.util.media.imagescan.ImagePathCache;
import com.netease.gacha.common.util.media.imagescan.PhotoInfo;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.squareview.SquareDraweeView;
import com.netease.gacha.module.publish.activity.PublishBaseActionBarActivity;
import com.netease.gacha.module.publish.view.pickedimagepreview.ImageDeleteListener;
import com.netease.gacha.module.publish.view.pickedimagepreview.PickedImagePreviewLayout;
import com.netease.gacha.module.publish.view.pickedimagepreview.viewholder.item.PickedImageViewHoderAdapterItem;
import com.netease.gacha.network.ImageUrlBuilder;

@LayoutId(layoutId = R.layout.item_picked_image)
public class PickedImageViewHolder extends BaseViewHolder {

    /**
     * Three columns with spacing on both outer edges and between cells leave four gaps; for
     * example, a width of 1080 and spacing of 15 give (1080 - 60) / 3 = 340.
     */
    public static final int IMAGE_WIDTH = (ScreenUtil.screenWidth - PickedImagePreviewLayout.ITEM_SPACING * 4) / 3;
    private ImageView mIv_delete;
    private SquareDraweeView mSdv_image;
    private PhotoInfo mPhotoInfo;
    private PublishBaseActionBarActivity mTarget;
    private ImageDeleteListener mInnerListener;

    public PickedImageViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        mIv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        mSdv_image = (SquareDraweeView) view.findViewById(R.id.sdv_image);
    }

    @Override
    public void refresh(RecyclerItem item) {
        mPhotoInfo = (PhotoInfo) item.getDataModel();
        if (item instanceof PickedImageViewHoderAdapterItem) {
            // The target is only updated for PickedImageViewHoderAdapterItem items, and the click
            // handlers below call it.
            mTarget = ((PickedImageViewHoderAdapterItem) item).getTarget();
        }
        if (mPhotoInfo != null) {
            // Edited photos load by server image id rather than by a local path, and they get no
            // delete button.
            if (mPhotoInfo.isEdit()) {
                mIv_delete.setVisibility(View.GONE);
                mSdv_image.setImageURI(ImageUrlBuilder.getRawThumbnailUri(mPhotoInfo
                        .getCircleModelImageId(), IMAGE_WIDTH, IMAGE_WIDTH));
            } else {
                mIv_delete.setVisibility(View.VISIBLE);
                if (item instanceof PickedImageViewHoderAdapterItem) {
                    mInnerListener = ((PickedImageViewHoderAdapterItem) item).getInnerListener();
                    // The handlers read the fields when clicked, so a recycled holder reports
                    // whatever photo it was last refreshed with.
                    mIv_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mInnerListener.onImageDelete(mPhotoInfo);
                        }
                    });
                }
                // The path comes from ImagePathCache given both the id and the file path, and the
                // image is loaded at IMAGE_WIDTH square.
                String imagePath = ImagePathCache.resolvePath(mPhotoInfo.getImageId(),
                        mPhotoInfo.getFilePath());
                FrescoUtils.setResizedImage(mSdv_image, imagePath, IMAGE_WIDTH, IMAGE_WIDTH);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mTarget.onPhotoSelected(mPhotoInfo);
                    }
                });
            }

        } else {
            // The add tile hides the delete button and shows the add drawable.
            mIv_delete.setVisibility(View.GONE);
            mSdv_image.setImageURI(FrescoUtils.getResourceUri(R.drawable.ic_picked_image_add));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mTarget.onPublish();
                }
            });
        }
    }
}
