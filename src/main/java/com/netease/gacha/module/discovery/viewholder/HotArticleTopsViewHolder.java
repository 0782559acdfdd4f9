/*
 * Binds one of the top-ranked hot-article cards in the discovery list. The card shows a circle
 * cover, a rank badge, the author, title, preview, recommend reason and a comment/like footer.
 * inflate looks up the views and attaches click listeners once. refresh then stores the bound
 * HotArticleModel and builds a matching CirclePostModel, and every listener reads those fields at
 * click time, so listeners act on whichever item was bound last and refresh must run before the
 * first click. Liking toggles the model in place, reports it through PostActions and writes the
 * model back through HotArticleDataManager, while row and comment taps share jumpToPostDetailPage.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.keyboard.utils.EmoticonsRexgexUtils;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.callback.PostActions;
import com.netease.gacha.common.util.NetworkUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.ViewUtils;
import com.netease.gacha.common.util.media.bitmap.ImageSizeConfig;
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

@LayoutId(layoutId = R.layout.item_discovery_hot_article_tops)
public class HotArticleTopsViewHolder extends BaseViewHolder
{

	/**
	 * Page-source tag passed to both PostActions.favouritePost and AppSettings.setPageFrom, so
	 * likes and navigation from this card carry the same origin.
	 */
	private static final String PAGE_FROM_HOTARTICLE = "app3";
	private HotArticleModel mHotArticleModel;
	/**
	 * Rebuilt on every refresh from mHotArticleModel; jumpToPostDetailPage reads the post id from
	 * it, which equals getPostID of the bound article.
	 */
	private CirclePostModel mCirclePostModel;
	private SimpleDraweeView mSdv_circle_iamge;
	private ImageView mIv_hot_article_layer;
	private TextView mTv_circle_name;
	private SimpleDraweeView mSdv_author_avatar;
	private ImageView mIv_rank;
	private TextView mTv_title;
	private TextView mTv_author_name;
	private LinearLayout mContainer_post_footer_more;
	private LinearLayout mContainer_post_footer_share;
	private LinearLayout mContainer_post_footer_comment;
	private TextView mTxt_post_footer_comment_count;
	private LinearLayout mContainer_post_footer_like;
	private ImageView mImg_post_footer_like;
	private TextView mTxt_post_footer_like_count;
	private TextView mTv_preview;
	private TextView mTv_read_more;
	private TextView mTv_cha_jun;
	private TextView mTv_discovery_hot_recommend;
	private RelativeLayout mRl_circle_image;
	private RelativeLayout mRl_discovery_hot_recommend;
	private View mV_divider_wide;

	public HotArticleTopsViewHolder(View view)
	{
		super(view);
	}

	@Override
	public void inflate()
	{
		mRl_circle_image = (RelativeLayout) view.findViewById(R.id.rl_circle_image);
		mSdv_circle_iamge = (SimpleDraweeView) view.findViewById(R.id.sdv_circle_image);
		mIv_hot_article_layer = (ImageView) view.findViewById(R.id.iv_hot_article_layer);
		mTv_circle_name = (TextView) view.findViewById(R.id.tv_circle_name);
		mSdv_author_avatar = (SimpleDraweeView) view.findViewById(R.id.sdv_author_avatar);
		mIv_rank = (ImageView) view.findViewById(R.id.iv_rank);
		mTv_title = (TextView) view.findViewById(R.id.tv_title);
		mTv_author_name = (TextView) view.findViewById(R.id.tv_author_name);
		mContainer_post_footer_more = (LinearLayout) view.findViewById(R.id.container_post_footer_more);
		mContainer_post_footer_share = (LinearLayout) view.findViewById(R.id.container_post_footer_share);
		mContainer_post_footer_comment = (LinearLayout) view.findViewById(R.id.container_post_footer_comment);
		mTxt_post_footer_comment_count = (TextView) view.findViewById(R.id.txt_post_footer_comment_count);
		mContainer_post_footer_like = (LinearLayout) view.findViewById(R.id.container_post_footer_like);
		mImg_post_footer_like = (ImageView) view.findViewById(R.id.img_post_footer_like);
		mTxt_post_footer_like_count = (TextView) view.findViewById(R.id.txt_post_footer_like_count);
		mTv_preview = (TextView) view.findViewById(R.id.tv_preview);
		mTv_read_more = (TextView) view.findViewById(R.id.tv_read_more);
		mRl_discovery_hot_recommend = (RelativeLayout) view.findViewById(R.id.rl_discovery_hot_recommend);
		mTv_cha_jun = (TextView) view.findViewById(R.id.tv_cha_jun);
		mTv_discovery_hot_recommend = (TextView) view.findViewById(R.id.tv_discovery_hot_recommend);
		mV_divider_wide = view.findViewById(R.id.v_divider_wide);

		// One listener shared by avatar and author name, so both open the user page for the author
		// id of the article bound at click time.
		View.OnClickListener authorClickListener = new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				UserPageActivity.startUserPage(v.getContext(), mHotArticleModel.getAuthorID());
			}
		};
		mSdv_author_avatar.setOnClickListener(authorClickListener);
		mTv_author_name.setOnClickListener(authorClickListener);
		// Share and more actions are hidden on these cards, leaving only comment and like in the
		// footer.
		mContainer_post_footer_more.setVisibility(View.GONE);
		mContainer_post_footer_share.setVisibility(View.GONE);
		mContainer_post_footer_comment.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// In default mode the comment button only asks the user to log in; unlike the like
				// button, no login-trigger event is tracked on this path.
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
				// Network is checked before login state, so an offline user in default mode sees
				// the network toast rather than the login dialog, and nothing is changed.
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
				// Example: liked with 5 likes becomes unliked with 4, and unliked with 5 becomes
				// liked with 6. The model is flipped first so favouritePost, the icon and the
				// count below all read the new state.
				mHotArticleModel.setSupportCount(isSupported ? supportCount - 1 : supportCount + 1);
				mHotArticleModel.setIsSupported(!isSupported);
				PostActions.favouritePost(mHotArticleModel.getPostID(), mHotArticleModel.isSupported(), PAGE_FROM_HOTARTICLE, null);
				updateSupportImage(mHotArticleModel.isSupported());
				PostActions.setFormattedCount(mTxt_post_footer_like_count, mHotArticleModel.getSupportCount());

				// A data manager is created per click for the current account key, and updateItem
				// stores the edited model so the toggled like flag and count are kept beyond this
				// view.
				HotArticleDataManager dataManager = new HotArticleDataManager(view.getContext(), SessionCache.getAccountKey());
				dataManager.updateItem(mHotArticleModel);
			}
		});

		// A tap anywhere else on the card tracks the top-three click event and then opens the post
		// or the series.
		view.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				TrackUtil.trackEventByIds(R.string.track_eventId_click_hot_article, R.string.track_category_discover, R.string.track_userpage_discovery_hots_click_top3);
				jumpToPostDetailPage(v.getContext());
			}
		});
	}

	@Override
	public void refresh(RecyclerItem item)
	{
		// Replaces the model held by this recycled holder; every listener set up in inflate reads
		// this field.
		mHotArticleModel = (HotArticleModel) item.getDataModel();
		mCirclePostModel = new CirclePostModel();
		mCirclePostModel.setCircleName(mHotArticleModel.getCircleName());
		mCirclePostModel.setId(mHotArticleModel.getPostID());
		mCirclePostModel.setAuthorID(mHotArticleModel.getAuthorID());
		mCirclePostModel.setAuthorNickName(mHotArticleModel.getAuthorName());
		mCirclePostModel.setSerialID(mHotArticleModel.getSerialID());
		mCirclePostModel.setType(1);
		mCirclePostModel.setIsSupport(mHotArticleModel.isSupported());
		// Container and image are both sized to ImageSizeConfig.coverHeight, and the thumbnail is
		// requested at ScreenUtil.longSide by that same height to fill the cover area.
		ViewUtils.setSize(mRl_circle_image, ImageSizeConfig.coverHeight);
		ViewUtils.setWidthHeight(mSdv_circle_iamge, -1, ImageSizeConfig.coverHeight);
		mSdv_circle_iamge.setImageURI(ImageUrlBuilder.getThumbnailUri(mHotArticleModel.getCircleImage(), ScreenUtil.longSide, ImageSizeConfig.coverHeight, 100));
		// A null or empty circle name hides the label with INVISIBLE, which keeps its layout
		// space, instead of GONE.
		if (mHotArticleModel.getCircleName() != null && !mHotArticleModel.getCircleName().equals(""))
		{
			mTv_circle_name.setVisibility(View.VISIBLE);
			mTv_circle_name.setText(mHotArticleModel.getCircleName());
		}
		else
			mTv_circle_name.setVisibility(View.INVISIBLE);
		mSdv_author_avatar.setImageURI(ImageUrlBuilder.getScaledThumbnailUri(mHotArticleModel.getAuthorAvatar(), 56, 56));
		// Only ranks 1, 2 and 3 set a badge; the switch has no default, so any other rank leaves
		// the image view as it was.
		switch (mHotArticleModel.getRank())
		{
			case 1:
				mIv_rank.setImageResource(R.drawable.icon_top1);
				break;
			case 2:
				mIv_rank.setImageResource(R.drawable.icon_top2);
				break;
			case 3:
				mIv_rank.setImageResource(R.drawable.icon_top3);
				break;
		}
		mTv_title.setText(mHotArticleModel.getTitle());
		mTv_author_name.setText(mHotArticleModel.getAuthorName());
		// For type 0, only a non-empty digest is set; otherwise the preview is cleared. Other
		// types prefer the intro and fall back to the digest as plain text, without
		// emoticon parsing.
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
		// The wide divider is removed under the last item only.
		mV_divider_wide.setVisibility(mHotArticleModel.isLastItem() ? View.GONE : View.VISIBLE);
		PostActions.setShareCount(mTxt_post_footer_comment_count, mHotArticleModel.getCommentCount());
		PostActions.setFormattedCount(mTxt_post_footer_like_count, mHotArticleModel.getSupportCount());
		updateSupportImage(mHotArticleModel.isSupported());
		// A null or empty recommend reason removes the whole recommend row with GONE; otherwise
		// the row is shown with the reason text.
		if (TextUtils.isEmpty(mHotArticleModel.getRecommendReason()))
		{
			mRl_discovery_hot_recommend.setVisibility(View.GONE);
		}
		else
		{
			mRl_discovery_hot_recommend.setVisibility(View.VISIBLE);
			mTv_discovery_hot_recommend.setText(mHotArticleModel.getRecommendReason());
		}
	}

	/**
	 * Reflects the like state through the icon's selected flag; called both from refresh and after
	 * a like toggle so the icon follows the model.
	 */
	private void updateSupportImage(boolean status)
	{
		mImg_post_footer_like.setSelected(status);
	}

	/**
	 * Opens the series page when the article has a serial id, otherwise the single-post detail
	 * page by post id.
	 */
	private void jumpToPostDetailPage(Context context)
	{
		// The page source is set before branching, so the series launch also carries it.
		AppSettings.setPageFrom(PAGE_FROM_HOTARTICLE);
		if (TextUtils.isEmpty(mHotArticleModel.getSerialID()))
		{
			AppSettings.setPageFrom(PAGE_FROM_HOTARTICLE);
			PostDetailAllActivity.start(context, mCirclePostModel.getId());
		}
		else
		{
			SeriesContentActivity.launch(context, mHotArticleModel.getSerialID(), mHotArticleModel.getAuthorID());
		}
	}
}
