/*
 * Renders two kinds of feed entries that share one layout: type 5, where a user supported posts,
 * and type 6, where a circle was updated. refresh builds the header from the supporter or circle
 * name, cut to MAX_WORD_COUNT, plus a formatted time. It then fills three fixed thumbnail slots
 * from the post list and clears any slot the list does not reach. Click handlers depend on the
 * type. In type 5 every thumbnail opens the same collection by collect ID and the header opens the
 * supporter's page. In type 6 each thumbnail opens its own post's detail and the header opens the
 * circle.
 */
package com.netease.gacha.module.dynamic.viewholder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.TimeUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.media.FrescoUtils;
import com.netease.gacha.common.util.media.bitmap.ImageSizeConfig;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.dynamic.model.DynamicModel;
import com.netease.gacha.module.dynamic.model.DynamicPostContentModel;
import com.netease.gacha.module.dynamic.model.PostInfoModel;
import com.netease.gacha.module.mycircles.activity.MyCircleActivity;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.userpage.activity.GDanDetailActivity;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.network.ImageUrlBuilder;

import java.util.List;

@LayoutId(layoutId = R.layout.item_dynamic_support_and_circle_update)
public class DynamicSupportAndCircleUpdateViewHolder extends BaseViewHolder {
	private TextView mTv_title;
	private TextView mTv_title2;
	private View mV_user_fake;
	private SimpleDraweeView[] mSdv_follow_support_posts;
	private TextView[] mTv_follow_support_posts;

	/**
	 * Replaced on each refresh; the click listeners read the final postContent and model captured
	 * at bind time, not this field.
	 */
	private DynamicModel mDynamicModel;
	/**
	 * Length limit passed to StringUtil.truncate for the header title.
	 */
	private static final int MAX_WORD_COUNT = 14;

	public DynamicSupportAndCircleUpdateViewHolder(View view) {
		super(view);
	}

	@Override
	public void inflate() {
		mTv_title = (TextView) view.findViewById(R.id.tv_title);
		mTv_title2 = (TextView) view.findViewById(R.id.tv_title2);
		mV_user_fake = view.findViewById(R.id.v_title_fake);
		// Exactly three slots; the fill loop in refresh also runs a fixed three times.
		mSdv_follow_support_posts = new SimpleDraweeView[3];
		mTv_follow_support_posts = new TextView[3];
		mSdv_follow_support_posts[0] = (SimpleDraweeView) view.findViewById(R.id.sdv_follow_support_post0);
		mSdv_follow_support_posts[1] = (SimpleDraweeView) view.findViewById(R.id.sdv_follow_support_post1);
		mSdv_follow_support_posts[2] = (SimpleDraweeView) view.findViewById(R.id.sdv_follow_support_post2);
		mTv_follow_support_posts[0] = (TextView) view.findViewById(R.id.tv_follow_support_post0);
		mTv_follow_support_posts[1] = (TextView) view.findViewById(R.id.tv_follow_support_post1);
		mTv_follow_support_posts[2] = (TextView) view.findViewById(R.id.tv_follow_support_post2);
		// Thumbnails become thumbWidth squares once here, rather than on every bind.
		for (int i = 0; i < mSdv_follow_support_posts.length; i++) {
			RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) 	mSdv_follow_support_posts[i].getLayoutParams();
			layoutParams.width = ImageSizeConfig.thumbWidth;
			layoutParams.height =ImageSizeConfig.thumbWidth;
			mSdv_follow_support_posts[i].setLayoutParams(layoutParams);
		}
	}

	@Override
	public void refresh(RecyclerItem item) {
		mDynamicModel = (DynamicModel) item.getDataModel();
		final DynamicPostContentModel postContent = mDynamicModel.getDynamicPostContent();
		final List<PostInfoModel> dynamicPosts = postContent.getDynamicPosts();
		// Types other than 5 and 6 leave both header texts as the previous bind set them.
		switch (mDynamicModel.getType()) {
			case 5:
				mTv_title.setText(StringUtil.truncate(postContent.getSupporter(), MAX_WORD_COUNT));
				mTv_title2.setText(ResourceUtil.getFormattedString(R.string.dynamic_user_support_post, TimeUtil.formatTime(postContent.getDynamicPostTime())));
				break;
			case 6:
				// When the circle name is null, the title is not set and keeps its earlier text.
				if (postContent.getCircleName() != null) {
					mTv_title.setText(StringUtil.truncate(postContent.getCircleName(), MAX_WORD_COUNT));
				}
				mTv_title2.setText(ResourceUtil.getFormattedString(R.string.dynamic_circle_update, TimeUtil.formatTime(postContent.getDynamicPostTime())));
				break;
		}
		for (int i = 0; i < 3; i++) {
			// Posts past the third are ignored, and slots past the list's end go to the clearing
			// branch below.
			if (i < dynamicPosts.size()) {
				// Final, so the type-6 click listener for this slot captures this slot's own post.
				final PostInfoModel model = dynamicPosts.get(i);
				// Deleted or shielded posts show the placeholder drawable with no caption but
				// still get the type's click listener below.
				if (model.isDelete() || model.isShield()) {
					mTv_follow_support_posts[i].setVisibility(View.GONE);
					mSdv_follow_support_posts[i].setImageURI(FrescoUtils.getResourceUri(R.drawable.bg_post_deleted_or_shield));
				} else {
					// Type 1 posts show their title over a gray placeholder; setImageURI(null)
					// drops any image left from a previous bind.
					if (model.getType() == 1) {
						mTv_follow_support_posts[i].setVisibility(View.VISIBLE);
						String str = model.getTitle();
						// Serial posts append the subtitle after two spaces, so title "A" with
						// subtitle "B" shows as "A  B".
						if (model.isIsSerial()) {
							str += "  " + model.getSubTitle();
						}
						mTv_follow_support_posts[i].setText(str);
						FrescoUtils.setPlaceholderColor(mSdv_follow_support_posts[i], R.color.gray_e9);
						FrescoUtils.setFailureColor(mSdv_follow_support_posts[i], R.color.gray_e9);
						mSdv_follow_support_posts[i].setImageURI(null);
					} else {
						mTv_follow_support_posts[i].setVisibility(View.GONE);
						FrescoUtils.setPlaceholderDrawable(mSdv_follow_support_posts[i], ResourceUtil.getDrawable(R.drawable.default_img_small));
						FrescoUtils.setFailureDrawable(mSdv_follow_support_posts[i], ResourceUtil.getDrawable(R.drawable.default_img_small));
						// With an empty image ID no URI is set in this branch, so the view is not
						// given a new image.
						if (!TextUtils.isEmpty(model.getImageID())) {
							// Requests a thumbWidth-square WebP URI for the image ID, passing 30
							// through unchanged.
							Uri uri = ImageUrlBuilder.getWebpEnlargedUri(model.getImageID(), ImageSizeConfig.thumbWidth, ImageSizeConfig.thumbWidth, 30);
							mSdv_follow_support_posts[i].setImageURI(uri);
						}
					}
				}
				switch (mDynamicModel.getType()) {//click the support post  to go to the dandetail, or to go to the detail of the updated post
					case 5:
						mSdv_follow_support_posts[i].setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								TrackUtil.trackEventByIds(R.string.track_eventId_dynamic_support, R.string.track_category_homepage, R.string.track_click_original_post);
								// Reads the collect ID from the shared postContent, so all three
								// thumbnails go to the same collection.
								GDanDetailActivity.start(view.getContext(), postContent.getCollectId());
							}
						});
						break;
					case 6:
						mSdv_follow_support_posts[i].setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								TrackUtil.trackEventByIds(R.string.track_eventId_dynamic_circle_update, R.string.track_category_homepage, R.string.track_click_post);
								PostDetailAllActivity.start(view.getContext(), model.getId());
							}
						});
						break;
				}
			} else {
				// An empty slot loses its caption, image and click listener, so a recycled holder
				// does not keep a stale post.
				mTv_follow_support_posts[i].setVisibility(View.GONE);
				mSdv_follow_support_posts[i].setImageURI(null);
				mSdv_follow_support_posts[i].setOnClickListener(null);
			}
		}
		// The header's click target is mV_user_fake rather than the title TextViews.
		switch (mDynamicModel.getType()) {
			case 5:
				mV_user_fake.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						TrackUtil.trackEventByIds(R.string.track_eventId_dynamic_support, R.string.track_category_homepage, R.string.track_click_user_name);
						UserPageActivity.startUserPage(view.getContext(), postContent.getSupporterId());
					}
				});
				break;
			case 6:
				mV_user_fake.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						TrackUtil.trackEventByIds(R.string.track_eventId_dynamic_circle_update, R.string.track_category_homepage, R.string.track_click_circle_name);
						MyCircleActivity.start(view.getContext(), postContent.getCid());
					}
				});
				break;
		}
	}
}
