/*
 * Binds one post with a picture in the tag search results to a row whose picture has a fixed width
 * and a height kept between one and two times that width. The text, like handling and EventBus
 * updates work as in the topic holder: a successful like request changes the bound post and
 * broadcasts it, and every attached holder of this class showing the same post id copies the state
 * and redraws the icon and count. For the picture, refresh uses the size from the post's first
 * download info when there is one; otherwise it starts with a square and lets the Fresco
 * controller listener resize the view once the image has loaded. Both paths run through
 * calculateAdjustedHeight.
 */
package com.netease.gacha.module.tag.viewholder;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.keyboard.utils.EmoticonsRexgexUtils;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.media.bitmap.ImageSizeConfig;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.mainpage.model.EventUpdatePost;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.mycircles.model.DownloadImgInfoModel;
import com.netease.gacha.module.mycircles.request.SupportPostRequest;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.network.ImageUrlBuilder;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

@LayoutId(layoutId = R.layout.item_tag_search_result_post_pic)
public class SearchResultViewHolder extends BaseViewHolder
{
	private TextView mContentTextView;
	private SimpleDraweeView mPic;
	private TextView mLikeTextview;
	private ImageView mLike;
	private CirclePostModel model;
	private View mLikeView;
	/**
	 * Bounds on height divided by width: pictures taller than twice their width are cut to 2:1,
	 * wider than square are shown square.
	 */
	private static final float MAX_RATIO = 2.0f;
	private static final float MIN_RATIO = 1.0f;
	/**
	 * Half of the screen width left after taking off 24dp, computed once when the class loads and
	 * shared by every row.
	 */
	private static final int IMAGE_WIDTH = (ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(24)) / 2;

	ControllerListener mControllerListener = new BaseControllerListener()
	{
		@Override
		public void onIntermediateImageSet(String id, @Nullable Object imageInfo)
		{
			onIntermediateSet(id, (ImageInfo) imageInfo);
		}

		@Override
		public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable)
		{
			adjustPicSize(id, (ImageInfo) imageInfo, animatable);
		}

		public void onIntermediateSet(String id, @Nullable ImageInfo imageInfo)
		{

		}

		// Only the final image resizes the view; intermediate images and failures leave the square
		// placeholder size unchanged.
		public void adjustPicSize(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim)
		{
			if (imageInfo != null)
			{
				ViewGroup.LayoutParams lp = mPic.getLayoutParams();
				lp.width = IMAGE_WIDTH;
				lp.height = calculateAdjustedHeight(imageInfo.getWidth(), imageInfo.getHeight(), IMAGE_WIDTH);
				mPic.setLayoutParams(lp);
			}
		}

		@Override
		public void onFailure(String id, Throwable throwable)
		{

		}
	};

	public SearchResultViewHolder(View view)
	{
		super(view);
	}

	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void inflate()
	{
		view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener()
		{
			@Override
			public void onViewAttachedToWindow(View v)
			{
				if (!EventBus.getDefault().isRegistered(SearchResultViewHolder.this))
					EventBus.getDefault().register(SearchResultViewHolder.this);
			}

			@Override
			public void onViewDetachedFromWindow(View v)
			{
				EventBus.getDefault().unregister(SearchResultViewHolder.this);
			}
		});
		mContentTextView = (TextView) view.findViewById(R.id.tv_tagsearch_content);
		mPic = (SimpleDraweeView) view.findViewById(R.id.sdv_tagsearch_photo);
		mLikeTextview = (TextView) view.findViewById(R.id.tv_tag_search_like);
		mLike = (ImageView) view.findViewById(R.id.iv_tag_search_like);
		mLikeView = view.findViewById(R.id.ll_tagsearch_like);
	}

	@Override
	public void refresh(RecyclerItem data)
	{
		this.model = (CirclePostModel) data.getDataModel();

		// Empty text hides the view entirely, so a picture-only post takes no space for a caption.
		if (TextUtils.isEmpty(model.getRichText()))
		{
			mContentTextView.setVisibility(View.GONE);
		}
		else
		{
			mContentTextView.setVisibility(View.VISIBLE);
			EmoticonsRexgexUtils.setContent(view.getContext(), mContentTextView, Html.fromHtml(model.getRichText()).toString());
		}

		update();

		// The callback below changes this captured post, which is the one bound by this refresh
		// call.
		final CirclePostModel post = model;
		mLikeView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (AppSettings.isDefaultMode())
				{
					LoginActivity.showDialog(view.getContext());
					TrackUtil.trackEventByIds(R.string.track_login_trigger, R.string.track_login_category, R.string.track_login_like);
				}
				else

					new SupportPostRequest(model.getId(), !model.isSupport()).send(new ResultCallback()
					{
						@Override
						public void onSuccess(Object object)
						{
							// Same toggle as in the topic holder: count 5 and liked becomes 4 and
							// not liked, then the flag flips.
							if (post.isSupport())
								post.setSupportCount(post.getSupportCount() - 1);
							else
								post.setSupportCount(post.getSupportCount() + 1);
							post.setIsSupport(!post.isSupport());

							EventBus.getDefault().post(new EventUpdatePost(false, post));
						}

						@Override
						public void onError(int code, String msg)
						{
							ToastUtil.showToast(R.string.http_error);
						}
					});
			}
		});

		// The size is unknown without download info, so the view starts square and the listener
		// corrects it. getImagesID() must hold at least one id on both paths.
		if (model.getDownloadImgInfos() == null || model.getDownloadImgInfos().size() <= 0)
		{
			ViewGroup.LayoutParams lp = mPic.getLayoutParams();
			lp.width = IMAGE_WIDTH;
			lp.height = IMAGE_WIDTH;
			mPic.setLayoutParams(lp);

			Uri uri = ImageUrlBuilder.getThumbnailUri(model.getImagesID()[0], IMAGE_WIDTH, ImageSizeConfig.getDefault(), 30);
			// size is unknown here, so the listener resizes the view once the image has loaded
			com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder builder = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setControllerListener(mControllerListener);
			com.facebook.drawee.interfaces.DraweeController controller = builder.setUri(uri).build();
			mPic.setController(controller);
		}
		else
		{
			// Only the first image is shown; its known size gives the height before loading, so no
			// listener is needed and the row does not jump.
			DownloadImgInfoModel infoModel = model.getDownloadImgInfos().get(0);
			int picHeight = calculateAdjustedHeight(infoModel.getWidth(), infoModel.getHeight(), IMAGE_WIDTH);
			// The requested width and height match the layout set just below, so the loaded image
			// fills the sized view.
			Uri uri = ImageUrlBuilder.getWebpEnlargedUri(model.getImagesID()[0], IMAGE_WIDTH, picHeight, 30);

			ViewGroup.LayoutParams lp = mPic.getLayoutParams();
			lp.width = IMAGE_WIDTH;
			lp.height = picHeight;
			mPic.setLayoutParams(lp);

			mPic.setImageURI(uri);
		}

		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				PostDetailAllActivity.start(view.getContext(), model.getId());
			}
		});

	}

	public void onEventMainThread(EventUpdatePost event)
	{
		// Replaces only the count and like flag of the bound model, then redraws the icon and
		// label.
		if (event.getPostModel().getId().equals(model.getId()))
		{
			model.setSupportCount(event.getPostModel().getSupportCount());
			model.setIsSupport(event.getPostModel().isSupport());
			update();
		}
	}

	private void update()
	{
		if (model.isSupport())
			mLike.setImageResource(R.drawable.ic_search_loved);
		else
			mLike.setImageResource(R.drawable.ic_search_love);

		// A count of zero or less clears the label.
		if (model.getSupportCount() <= 0)
			mLikeTextview.setText("");
		else
			mLikeTextview.setText(StringUtil.format(R.string.tag_search_love, model.getSupportCount()));
	}

	/**
	 * 根据图片的长宽计算需要调整到的高度, 宽度为imageWidth, 高宽比限制在MIN_RATIO与MAX_RATIO之间
	 *
	 */
	private int calculateAdjustedHeight(int width, int height, int imageWidth)
	{

		// Example with imageWidth 500: a 400x1000 picture has ratio 2.5, cut to 2.0, giving 1000;
		// an 800x400 picture has ratio 0.5, raised to 1.0, giving 500. With width 0 and positive
		// height, the float division gives infinity, which is cut to MAX_RATIO.
		float ratio = ((float) height) / ((float) width);
		if (ratio > MAX_RATIO)
			ratio = MAX_RATIO;
		else if (ratio < MIN_RATIO)
			ratio = MIN_RATIO;

		// The cast truncates, so a 1.5 ratio with width 333 gives 499, not 500.
		return (int) (ratio * imageWidth);

	}
}
