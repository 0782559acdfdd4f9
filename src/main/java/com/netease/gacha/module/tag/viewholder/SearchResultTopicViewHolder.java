/*
 * Binds one post without a picture in the tag search results to a row, showing its body as plain
 * text with emoticons, a like icon and count, and opening the post detail screen on tap. Tapping
 * the like area either shows a login dialog or sends a request that flips the like state; on
 * success the change is broadcast through EventBus instead of being drawn directly. Each attached
 * holder of this class receives the broadcast in onEventMainThread, copies the new state when the
 * post id matches, and redraws through update(), so rows showing the same post stay in step.
 */
package com.netease.gacha.module.tag.viewholder;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.keyboard.utils.EmoticonsRexgexUtils;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.mainpage.model.EventUpdatePost;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.mycircles.request.SupportPostRequest;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

@LayoutId(layoutId = R.layout.item_tag_search_result_post_topic)
public class SearchResultTopicViewHolder extends BaseViewHolder
{

	private TextView mContentTextView;
	private TextView mLikeTextview;
	private ImageView mLike;
	private CirclePostModel model;
	private View mLikeView;

	public SearchResultTopicViewHolder(final View view)
	{
		super(view);
	}

	/**
	 * Unregisters from EventBus when the holder is garbage collected, as well as on detach.
	 */
	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void inflate()
	{
		// Registered while the row is attached, not per refresh, so like changes posted for the
		// same post elsewhere reach onEventMainThread.
		view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener()
		{
			@Override
			public void onViewAttachedToWindow(View v)
			{
				if (!EventBus.getDefault().isRegistered(SearchResultTopicViewHolder.this))
					EventBus.getDefault().register(SearchResultTopicViewHolder.this);
			}

			@Override
			public void onViewDetachedFromWindow(View v)
			{
				EventBus.getDefault().unregister(SearchResultTopicViewHolder.this);
			}
		});
		mContentTextView = (TextView) view.findViewById(R.id.tv_tagsearch_content);
		mLikeTextview = (TextView) view.findViewById(R.id.tv_tag_search_like);
		mLike = (ImageView) view.findViewById(R.id.iv_tag_search_like);
		mLikeView = view.findViewById(R.id.ll_tagsearch_like);
	}

	@Override
	public void refresh(RecyclerItem data)
	{
		// model is replaced on every rebind; the click listeners and the event handler read it at
		// the time they run, so they act on whichever post is bound then.
		this.model = (CirclePostModel) data.getDataModel();

		if (!TextUtils.isEmpty(model.getRichText()))
		{
			// Html.fromHtml(...).toString() drops the markup, so only the plain text reaches the
			// emoticon parser.
			EmoticonsRexgexUtils.setContent(view.getContext(), mContentTextView, Html.fromHtml(model.getRichText()).toString());
		}
		else
		{
			mContentTextView.setText("");
		}

		update();

		mLikeView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// When isDefaultMode() holds, no request is sent at all; the tap only opens the
				// login dialog and records a tracking event.
				if (AppSettings.isDefaultMode())
				{
					LoginActivity.showDialog(view.getContext());
					TrackUtil.trackEventByIds(R.string.track_login_trigger, R.string.track_login_category, R.string.track_login_like);
				}
				else
				{
					// Capturing the post bound at click time means the callback updates that post
					// even if the row is rebound before the response arrives.
					final CirclePostModel post = model;
					new SupportPostRequest(post.getId(), !post.isSupport()).send(new ResultCallback()
					{
						@Override
						public void onSuccess(Object object)
						{
							// The count moves before the flag flips; for example, count 5 with
							// isSupport true becomes 4 with isSupport false.
							if (post.isSupport())
								post.setSupportCount(post.getSupportCount() - 1);
							else
								post.setSupportCount(post.getSupportCount() + 1);
							post.setIsSupport(!post.isSupport());

							// The view is not redrawn here; this holder gets its own event while
							// registered and redraws in onEventMainThread.
							EventBus.getDefault().post(new EventUpdatePost(false, post));
						}

						@Override
						public void onError(int code, String msg)
						{
							ToastUtil.showToast(R.string.http_error);
						}
					});
				}

			}
		});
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
		// Events for other posts are ignored; a match copies only the count and flag, not the
		// whole model.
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

		// A count of zero or below leaves the label empty instead of showing 0.
		if (model.getSupportCount() <= 0)
			mLikeTextview.setText("");
		else
			mLikeTextview.setText(StringUtil.format(R.string.tag_search_love, model.getSupportCount()));
	}
}
