/*
 * Binds an ordinary hot-article row in the discovery list, with author avatar and name, circle
 * name, title, preview text and a comment/like footer. inflate finds the views and attaches
 * listeners once. refresh stores the bound HotArticleModel and derives a CirclePostModel, and the
 * listeners read both fields when clicked, so refresh must have run before any click. A like click
 * flips the model's like flag and count, reports it through PostActions and saves the model with
 * HotArticleDataManager. Row and comment taps both go through jumpToPostDetailPage, which tracks a
 * post-detail event and opens either the series or the single post.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.keyboard.utils.EmoticonsRexgexUtils;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.callback.PostActions;
import com.netease.gacha.common.util.NetworkUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.data.HotArticleDataManager;
import com.netease.gacha.module.discovery.model.HotArticleModel;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.postdetail.activity.SeriesContentActivity;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.network.ImageUrlBuilder;

@LayoutId(layoutId = R.layout.item_discovery_hot_article)
public class HotArticleViewHolder extends BaseViewHolder
{
	/**
	 * Same page-source tag as the top-article card, used for like reports and for single-post
	 * navigation.
	 */
	private static final String PAGE_FROM_HOTARTICLE = "app3";

	private HotArticleModel mHotArticleModel;
	/**
	 * Derived in refresh; only its post id is read, by jumpToPostDetailPage.
	 */
	private CirclePostModel mCirclePostModel;
	private SimpleDraweeView mSdv_hots_avatar;
	private TextView mTv_author_name;
	private TextView mTv_circle_name;
	private TextView mTv_title;
	private TextView mTv_preview;
	private LinearLayout mContainer_post_footer_more;
	private LinearLayout mContainer_post_footer_share;
	private LinearLayout mContainer_post_footer_comment;
	private TextView mTxt_post_footer_comment_count;
	private LinearLayout mContainer_post_footer_like;
	private ImageView mImg_post_footer_like;
	private TextView mTxt_post_footer_like_count;

	public HotArticleViewHolder(View view)
	{
		super(view);
	}

	@Override
	public void inflate()
	{
		mSdv_hots_avatar = (SimpleDraweeView) view.findViewById(R.id.sdv_hots_avatar);
		mTv_author_name = (TextView) view.findViewById(R.id.tv_author_name);
		mTv_circle_name = (TextView) view.findViewById(R.id.tv_circle_name);
		mTv_title = (TextView) view.findViewById(R.id.tv_title);
		mTv_preview = (TextView) view.findViewById(R.id.tv_preview);
		mContainer_post_footer_more = (LinearLayout) view.findViewById(R.id.container_post_footer_more);
		mContainer_post_footer_share = (LinearLayout) view.findViewById(R.id.container_post_footer_share);
		mContainer_post_footer_comment = (LinearLayout) view.findViewById(R.id.container_post_footer_comment);
		mTxt_post_footer_comment_count = (TextView) view.findViewById(R.id.txt_post_footer_comment_count);
		mContainer_post_footer_like = (LinearLayout) view.findViewById(R.id.container_post_footer_like);
		mImg_post_footer_like = (ImageView) view.findViewById(R.id.img_post_footer_like);
		mTxt_post_footer_like_count = (TextView) view.findViewById(R.id.txt_post_footer_like_count);

		// Shared by avatar and author name; reads the author id of the article bound at click
		// time.
		View.OnClickListener authorClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				UserPageActivity.startUserPage(v.getContext(), mHotArticleModel.getAuthorID());
			}
		};
		mSdv_hots_avatar.setOnClickListener(authorClickListener);
		mTv_author_name.setOnClickListener(authorClickListener);
		// Share and more are hidden; the footer keeps only comment and like.
		mContainer_post_footer_more.setVisibility(View.GONE);
		mContainer_post_footer_share.setVisibility(View.GONE);
		mContainer_post_footer_comment.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Default mode shows the login dialog instead of opening the post, and no tracking
				// event fires on this path.
				if (AppSettings.isDefaultMode())
					LoginActivity.showDialog(v.getContext());
				else
					jumpToPostDetailPage(v.getContext());
			}

		});

		mContainer_post_footer_like.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Network is tested first, so offline taps show a toast and change nothing,
				// whatever the login state.
				if (!NetworkUtil.isNetworkAvailable(view.getContext()))
				{
					ToastUtil.showToast(R.string.http_error_check_tips);
					return;
				}
				if (AppSettings.isDefaultMode())
				{
					LoginActivity.showDialog(v.getContext());
					TrackUtil.trackEventByIds(R.string.track_login_trigger, R.string.track_login_category, R.string.track_login_like);
					return;
				}
				// Toggle the like state locally, then report it and persist the updated model
				boolean isSupported = mHotArticleModel.isSupported();
				int supportCount = mHotArticleModel.getSupportCount();
				// Example: a liked article with 12 likes becomes unliked with 11. Updating the
				// model first lets the report, the icon and the count all read the new value.
				mHotArticleModel.setSupportCount(isSupported ? supportCount - 1 : supportCount + 1);
				mHotArticleModel.setIsSupported(!isSupported);
				PostActions.favouritePost(mHotArticleModel.getPostID(), mHotArticleModel.isSupported(), PAGE_FROM_HOTARTICLE, null);
				updateSupportImage(mHotArticleModel.isSupported());
				PostActions.setFormattedCount(mTxt_post_footer_like_count, mHotArticleModel.getSupportCount());

				// The updated model is written back for the current account key so the new like
				// state is kept outside this row.
				HotArticleDataManager dataManager = new HotArticleDataManager(view.getContext(), SessionCache.getAccountKey());
				dataManager.updateItem(mHotArticleModel);
			}
		});

		// A row tap tracks the click-more event, and jumpToPostDetailPage then tracks a
		// post-detail event, so each row tap records two events.
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				TrackUtil.trackEventByIds(R.string.track_eventId_click_hot_article, R.string.track_category_discover, R.string.track_userpage_discovery_hots_click_more);
				jumpToPostDetailPage(v.getContext());
			}
		});
	}

	@Override
	public void refresh(RecyclerItem item)
	{
		// Replaces the model held by this recycled holder; listeners created in inflate read it.
		mHotArticleModel = (HotArticleModel) item.getDataModel();
		mCirclePostModel = new CirclePostModel();
		mCirclePostModel.setCircleName(mHotArticleModel.getCircleName());
		mCirclePostModel.setId(mHotArticleModel.getPostID());
		mCirclePostModel.setAuthorID(mHotArticleModel.getAuthorID());
		mCirclePostModel.setAuthorNickName(mHotArticleModel.getAuthorName());
		mCirclePostModel.setSerialID(mHotArticleModel.getSerialID());
		mCirclePostModel.setType(1);
		mCirclePostModel.setIsSupport(mHotArticleModel.isSupported());

		mSdv_hots_avatar.setImageURI(ImageUrlBuilder.getScaledThumbnailUri(mHotArticleModel.getAuthorAvatar(), 27, 27));
		mTv_author_name.setText(mHotArticleModel.getAuthorName());
		// A null or empty circle name makes the label INVISIBLE, keeping its space so the row
		// layout does not shift.
		if (mHotArticleModel.getCircleName() != null && !mHotArticleModel.getCircleName().equals(""))
		{
			mTv_circle_name.setVisibility(View.VISIBLE);
			mTv_circle_name.setText(mHotArticleModel.getCircleName());
		}
		else
			mTv_circle_name.setVisibility(View.INVISIBLE);
		mTv_title.setText(mHotArticleModel.getTitle());
		// Type 0 with an empty digest clears the preview text. Other types fall back from
		// the intro to the raw digest.
		if (mHotArticleModel.getType() == 0)
		{
			if (!TextUtils.isEmpty(mHotArticleModel.getDigest()))
				EmoticonsRexgexUtils.setContent(view.getContext(), mTv_preview, mHotArticleModel.getDigest());
			else
				mTv_preview.setText("");
		}
		else
		{
			if (!TextUtils.isEmpty(mHotArticleModel.getIntro()))
				EmoticonsRexgexUtils.setContent(view.getContext(), mTv_preview, mHotArticleModel.getIntro());
			else
				mTv_preview.setText(mHotArticleModel.getDigest());
		}
		// Comment and like counts are formatted through PostActions, and the icon is synced to the
		// model's like flag.
		PostActions.setShareCount(mTxt_post_footer_comment_count, mHotArticleModel.getCommentCount());
		PostActions.setFormattedCount(mTxt_post_footer_like_count, mHotArticleModel.getSupportCount());
		updateSupportImage(mHotArticleModel.isSupported());
	}

	private void updateSupportImage(boolean status)
	{
		mImg_post_footer_like.setSelected(status);
	}

	/**
	 * Tracks the post-detail event on every call, then opens the series page when a serial id is
	 * present, or the single-post page by post id otherwise.
	 */
	private void jumpToPostDetailPage(Context context)
	{
		TrackUtil.trackEventByIds(R.string.track_eventId_invite_postdetail, R.string.track_category_postdetail, R.string.track_blank);
		if (TextUtils.isEmpty(mHotArticleModel.getSerialID()))
		{
			// Only the single-post branch sets the page source; the series launch does not.
			AppSettings.setPageFrom(PAGE_FROM_HOTARTICLE);
			PostDetailAllActivity.start(context, mCirclePostModel.getId());
		}
		else
		{
			SeriesContentActivity.launch(context, mHotArticleModel.getSerialID(), mHotArticleModel.getAuthorID());
		}
	}
}
