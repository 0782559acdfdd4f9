/*
 * Renders one image of a post as a thumbnail of width ImageSizeConfig.IMAGE_SIZE and opens the
 * photo viewer when it is tapped. inflate wires the click and gives the view a square starting
 * size with a top-centre focus point. refresh sets the container margins, then takes one of two
 * load paths. When the model already carries download dimensions, the view height is computed
 * before loading and the URI is set directly. Otherwise a default-height thumbnail is loaded
 * through a Fresco controller whose listener resizes the view once the final image arrives.
 */
package com.netease.gacha.module.postdetail.viewholder;

import android.graphics.PointF;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.netease.gacha.R;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.media.bitmap.ImageSizeConfig;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.postdetail.model.ImgModel;
import com.netease.gacha.module.userpage.activity.PhotoDetailActivity;
import com.netease.gacha.network.ImageUrlBuilder;

@LayoutId(layoutId = R.layout.item_post_detail_img)
public class PostDetailImgViewHolder extends BaseViewHolder {
    private FrameLayout mFl_image_container;
    SimpleDraweeView mImage;
    /**
     * Assigned in refresh and read by the click listener, which passes its post and position to
     * the photo viewer.
     */
    ImgModel mImg;
    ImageView mGifTag;

    public PostDetailImgViewHolder(View v) {
        super(v);
    }

    @Override
    public void inflate() {
        mFl_image_container = (FrameLayout) view.findViewById(R.id.fl_image_container);
        mImage = (SimpleDraweeView) view.findViewById(R.id.img_post_detail);
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.trackEventByIds(R.string.track_eventId_view_photo, R.string.track_category_view_picture, R.string.track_photo_post_detail);
                // Relies on refresh having set mImg before the first tap.
                PhotoDetailActivity.startFromCirclePost(v.getContext(), mImg.getPost(), mImg.getPosition());
            }
        });
        // Square IMAGE_SIZE by IMAGE_SIZE until refresh knows the image's proportions.
        ViewGroup.LayoutParams lp = mImage.getLayoutParams();
        lp.width = ImageSizeConfig.IMAGE_SIZE;
        lp.height = ImageSizeConfig.IMAGE_SIZE;
        mImage.setLayoutParams(lp);
        // The focus point (0.5, 0) keeps the top centre of the image in view when the drawee crops
        // it.
        mImage.getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 0.0f));
        mGifTag = (ImageView) view.findViewById(R.id.img_tag_gif);
    }

    @Override
    public void refresh(RecyclerItem data) {
        mImg = (ImgModel) data.getDataModel();
        // Fresh params on every refresh, so a recycled row never keeps the previous item's
        // margins: 20dp on top for the first item, 3dp for the others, and no bottom margin in
        // either case.
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        if (mImg.isFirstItem()) {
            p.topMargin = ScreenUtil.dpToPx(20.0f);
            p.bottomMargin = ScreenUtil.dpToPx(0.0f);
        } else {
            p.topMargin = ScreenUtil.dpToPx(3.0f);
            p.bottomMargin = ScreenUtil.dpToPx(0.0f);
        }
        mFl_image_container.setLayoutParams(p);
        String imageID = mImg.getImgID();
        Uri uri;
        // Known dimensions: the view is sized before the request, so it does not change height
        // after decoding.
        if (mImg.getDownloadImageInfo() != null) {
            // The source width and height are scaled against IMAGE_SIZE, and getAdjustedHeight
            // turns that result into the height requested in the thumbnail URL.
            int height = ImageSizeConfig.calculateHeight(mImg.getDownloadImageInfo().getWidth(), mImg.getDownloadImageInfo().getHeight(), ImageSizeConfig.IMAGE_SIZE);
            uri = ImageUrlBuilder.getThumbnailUri(imageID, ImageSizeConfig.IMAGE_SIZE, ImageSizeConfig.getAdjustedHeight(height), 30);
            ViewGroup.LayoutParams lp = mImage.getLayoutParams();
            lp.width = ImageSizeConfig.IMAGE_SIZE;
            // The view takes the unadjusted computed height, while the URL above uses the adjusted
            // one.
            lp.height = ImageSizeConfig.calculateHeight(mImg.getDownloadImageInfo().getWidth(), mImg.getDownloadImageInfo().getHeight(), ImageSizeConfig.IMAGE_SIZE);
            mImage.setLayoutParams(lp);
            mImage.setImageURI(uri);
        } else {
            // Unknown dimensions: request a default-height thumbnail and let mControllerListener
            // set the view height when the image arrives.
            uri = ImageUrlBuilder.getThumbnailUri(imageID, ImageSizeConfig.IMAGE_SIZE, ImageSizeConfig.getDefaultHeight(), 30);
            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
            AbstractDraweeController controller = builder.setControllerListener(mControllerListener).setUri(uri).build();
            mImage.setController(controller);
        }
        // The GIF badge depends on a substring of the image ID, not on the decoded content.
        if (imageID.contains("gif")) {
            mGifTag.setVisibility(View.VISIBLE);
        } else {
            mGifTag.setVisibility(View.GONE);
        }
    }

    ControllerListener<ImageInfo> mControllerListener = new BaseControllerListener<ImageInfo>() {
        // Empty on failure, so the view keeps whatever size it had.
        @Override
        public void onFailure(String id, Throwable throwable) {
        }

        // Only the final image resizes the view.
        @Override
        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
            adjustImageSize(id, imageInfo, animatable);
        }

        @Override
        public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
            ignoreIntermediateImage(id, imageInfo);
        }

        public void adjustImageSize(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
            // A null imageInfo leaves the current layout untouched.
            if (imageInfo != null) {
                ViewGroup.LayoutParams lp = mImage.getLayoutParams();
                lp.width = ImageSizeConfig.IMAGE_SIZE;
                // Height is computed from the decoded image's own width and height, with the width
                // fixed at IMAGE_SIZE.
                int height = ImageSizeConfig.calculateHeight(imageInfo.getWidth(), imageInfo.getHeight(), ImageSizeConfig.IMAGE_SIZE);
                lp.height = height;
                mImage.setLayoutParams(lp);
            }
        }

        // Intentionally empty, so progressive frames do not resize the view before the final
        // image.
        public void ignoreIntermediateImage(String id, @Nullable ImageInfo imageInfo) {

        }
    };
}
