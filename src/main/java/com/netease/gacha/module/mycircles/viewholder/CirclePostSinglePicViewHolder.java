/*
 * Binds a post with optional rich text and at most one picture into a list item; clicking the post
 * opens its detail page. inflate looks up the views once and forces the picture to a
 * MediaSize.size square. refresh, after the base refresh, shows or hides the text, loads the first
 * image through a new Fresco controller, and toggles a GIF badge.
 */
package com.netease.gacha.module.mycircles.viewholder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.keyboard.utils.EmoticonsRexgexUtils;
import com.netease.gacha.R;
import com.netease.gacha.image.ImageUriUtils;
import com.netease.gacha.common.util.media.size.MediaSize;
import com.netease.gacha.common.view.recycleview.ItemLayout;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;

@ItemLayout(value = R.layout.item_mycircle_post_single_pic)
public class CirclePostSinglePicViewHolder extends CirclePostBaseViewHolder{
	private TextView mTxtSinglePicPostTitle;
	SimpleDraweeView mSdv_one_picture;
	private FrameLayout mFl_container_one_picture;
	private ImageView mIv_one_picture_tag_gif;

	/**
	 * One listener instance serves every controller this holder builds, across all the posts it is
	 * rebound to.
	 */
	ControllerListener mControllerListener=new PicControllerListener(this);
	public CirclePostSinglePicViewHolder(View itemView) {
		super(itemView);
	}

	@Override
	public void inflate() {
		super.inflate();
		mTxtSinglePicPostTitle = (TextView) view.findViewById(R.id.tv_rich_text);
		mSdv_one_picture= (SimpleDraweeView) view.findViewById(R.id.sdv_one_picture);
		mSdv_one_picture.setOnClickListener(new PicClickListener(this));
		ViewGroup.LayoutParams layoutParams = mSdv_one_picture.getLayoutParams();
		// Width and height are both MediaSize.size, so the picture box is square whatever the
		// image's shape.
		layoutParams.width = MediaSize.size;
		layoutParams.height = MediaSize.size;
		mSdv_one_picture.setLayoutParams(layoutParams);
		mIv_one_picture_tag_gif= (ImageView) view.findViewById(R.id.iv_one_picture_tag_gif);
	}

	@Override
	public void refresh(RecyclerItem model) {
		// The base refresh runs first; everything below reads mPostModel.
		super.refresh(model);
		String richText=mPostModel.getRichText();
		// Null or empty text uses GONE, so the title takes no space and the picture moves up.
		if(TextUtils.isEmpty(richText)){
			mTxtSinglePicPostTitle.setVisibility(View.GONE);
		}else {
			mTxtSinglePicPostTitle.setVisibility(View.VISIBLE);
			EmoticonsRexgexUtils.setContent(view.getContext(), mTxtSinglePicPostTitle, richText);
		}

		String[] imagesID=mPostModel.getImagesID();
		// Only the first image id is used. A null array, an empty array or an empty first id hides
		// both the picture and the GIF badge.
		if(imagesID!=null&&imagesID.length>0&&!TextUtils.isEmpty(imagesID[0])){
			Uri picUri= ImageUriUtils.getImageUri(mPostModel.getImagesID()[0], MediaSize.size, MediaSize.getHeight(), 30);
			PipelineDraweeControllerBuilder builder=Fresco.newDraweeControllerBuilder();
			// A new controller is built on each bind so a recycled view switches to this post's
			// image instead of keeping the last one.
			AbstractDraweeController controller =((PipelineDraweeControllerBuilder)builder.setControllerListener(mControllerListener)).setUri(picUri).build();
			mSdv_one_picture.setController(controller);
			mSdv_one_picture.setVisibility(View.VISIBLE);
			// Any id containing "gif" anywhere, not just as a suffix, shows the badge.
			if(mPostModel.getImagesID()[0].contains("gif")){
				mIv_one_picture_tag_gif.setVisibility(View.VISIBLE);
			}else {
				mIv_one_picture_tag_gif.setVisibility(View.GONE);
			}
		}else {
			mSdv_one_picture.setVisibility(View.GONE);
			mIv_one_picture_tag_gif.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onPostClick() {
		super.onPostClick();
		// After the base click handling, the detail page opens for this post's id.
		PostDetailAllActivity.start(view.getContext(), mPostModel.getId());
	}
}
