/*
 * Shows one feed entry with a single picture: optional rich text with emoticons, a square image
 * that crops toward its top centre, a GIF badge and an upload mask. inflate finds the views once
 * and sets the picture's crop and click behaviour. refresh redraws them for each item, using a
 * local PhotoInfo when the entry is local data and the first server image ID otherwise. For local
 * entries the mask stays visible until the model is uploaded or its PublishQueue task reports a
 * last index other than -1. A progress listener on that task hides the mask when images finish
 * uploading.
 */
package com.netease.gacha.module.dynamic.viewholder;

import android.graphics.PointF;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.keyboard.utils.EmoticonsRexgexUtils;
import com.netease.gacha.R;
import com.netease.gacha.common.callback.PublishQueue;
import com.netease.gacha.common.callback.UploadTask;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.ViewUtils;
import com.netease.gacha.common.util.media.FrescoUtils;
import com.netease.gacha.common.util.media.bitmap.ImageSizeConfig;
import com.netease.gacha.common.util.media.imagescan.PhotoInfo;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.squareview.SquareFrameLayout;
import com.netease.gacha.network.ImageLoader;

import java.util.List;

@LayoutId(layoutId = R.layout.item_dynamic_one_picture)
public class DynamicOnePictureViewHolder extends DynamicBaseViewHolder {
	private SimpleDraweeView mSdv_one_picture;
	private SquareFrameLayout mFl_container_one_picture;
	private ImageView mIv_one_picture_tag_gif;
	private View mV_one_picture_mask;
	private TextView mTv_rich_text;

	public DynamicOnePictureViewHolder(View view) {
		super(view);
	}

	@Override
	public void inflate() {
		super.inflate();
		mTv_rich_text = (TextView) view.findViewById(R.id.tv_rich_text);
		mFl_container_one_picture = (SquareFrameLayout) view.findViewById(R.id.fl_container_one_picture);
		mSdv_one_picture = (SimpleDraweeView) view.findViewById(R.id.sdv_one_picture);
		mIv_one_picture_tag_gif = (ImageView) view.findViewById(R.id.iv_one_picture_tag_gif);
		mV_one_picture_mask = view.findViewById(R.id.v_one_picture_mask);
		// Focus point (0.5, 0) is the horizontal centre at the top edge, so with FOCUS_CROP a tall
		// image keeps its top and loses its bottom.
		mSdv_one_picture.getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 0));
		mSdv_one_picture.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
		mSdv_one_picture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only recommended entries log the click event; the picture opens through
				// showPicture in every case.
				if (mDynamicModel.isFromRecommand()){
					TrackUtil.trackEventByIds(R.string.track_eventId_hotcardclick,R.string.track_category_homepage,R.string.track_blank);
				}
				showPicture(view, 1, 0);
			}
		});
	}

	@Override
	public void refresh(RecyclerItem item) {
		super.refresh(item);
		// Both branches set visibility explicitly because a recycled holder may still carry the
		// state from its previous item; null or empty text hides the view.
		if (TextUtils.isEmpty(mDynamicModel.getRichText())){
			mTv_rich_text.setVisibility(View.GONE);
		}else{
			mTv_rich_text.setVisibility(View.VISIBLE);
			EmoticonsRexgexUtils.setContent(view.getContext(), mTv_rich_text, mDynamicModel.getRichText());
		}
		// The picture is forced to a square of ImageSizeConfig.size on each bind.
		ViewUtils.setSize(mSdv_one_picture, ImageSizeConfig.size, ImageSizeConfig.size);
		UploadTask uploadTask = null;
		if (mDynamicModel != null) {
			// The task is looked up by the dynamic's id and stays null when PublishQueue returns
			// none, which skips the listener below.
			uploadTask = PublishQueue.getTask(mDynamicModel.getId());
			if (mDynamicModel.isLocalData()) {
				if (mDynamicModel.getImagesList() != null && mDynamicModel.getImagesList().size() > 0) {
					// Only the first image of the list is shown, and the GIF badge is always
					// hidden for local photos.
					PhotoInfo photoInfo = mDynamicModel.getImagesList().get(0);
					FrescoUtils.setPhotoImage(mSdv_one_picture, photoInfo, ImageSizeConfig.size, ImageSizeConfig.size);
					mIv_one_picture_tag_gif.setVisibility(View.GONE);
					if (mDynamicModel.isUploaded()) {
						mV_one_picture_mask.setVisibility(View.GONE);
					} else {
						// A last index of -1 keeps the mask; any other index, such as 0 after the
						// first image, hides it.
						if (uploadTask != null && uploadTask.getLastIndex() != -1) {
							mV_one_picture_mask.setVisibility(View.GONE);
						} else {
							mV_one_picture_mask.setVisibility(View.VISIBLE);
						}
					}
				}
			} else {
				if (mDynamicModel.getImagesID() != null && mDynamicModel.getImagesID().length > 0) {
					ImageLoader.setWebpThumbnail(mSdv_one_picture, mDynamicModel.getImagesID()[0], ImageSizeConfig.size, ImageSizeConfig.size, 30);
					// The GIF badge depends only on the text "gif" appearing anywhere in the first
					// image ID.
					if (mDynamicModel.getImagesID()[0].contains("gif")) {
						mIv_one_picture_tag_gif.setVisibility(View.VISIBLE);
					} else {
						mIv_one_picture_tag_gif.setVisibility(View.GONE);
					}
				}
				// Server entries never show the upload mask.
				mV_one_picture_mask.setVisibility(View.GONE);
			}
		}
		// The listener hides the mask on any upload callback, whatever index it reports, and it
		// captures this holder's mask view.
		if (uploadTask != null) {
			uploadTask.setListener(new UploadTask.ProgressListener() {
				@Override
				public void onImagesUploaded(int index, List<String> imageIDs) {
					mV_one_picture_mask.setVisibility(View.GONE);
				}
			});
		}
	}
}
