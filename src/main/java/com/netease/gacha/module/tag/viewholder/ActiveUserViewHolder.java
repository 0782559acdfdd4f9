/*
 * Binds one active-user card in a recycler list: avatar, nickname and support count, a follow
 * control, and up to three of the user's posts as tappable tiles. inflate looks up the views once
 * and sends avatar, name and count taps to the user page. refresh must run after inflate and
 * rebinds every view from the item's ActiveUserModel. Tapping the follow control calls
 * requestAddFans, which changes the model's interest state before the request returns, rolls it
 * back on error, and on success posts events on the default EventBus rather than redrawing this
 * holder itself.
 */
package com.netease.gacha.module.tag.viewholder;

import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.squareview.SquareDraweeView;
import com.netease.gacha.common.view.squareview.SquareRelativeLayout;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.tag.model.ActiveUserModel;
import com.netease.gacha.module.tag.model.EventNotifyActiveUserList;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.module.userpage.request.AddInterestRequest;
import com.netease.gacha.module.userpage.model.EventRequestAddFocus;
import com.netease.gacha.module.userpage.model.FocusModel;
import com.netease.gacha.network.ImageUrlBuilder;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.List;

@LayoutId(layoutId = R.layout.item_active_user_head)
public class ActiveUserViewHolder extends BaseViewHolder {
	private final int COVER_IMAGE_WIDTH = ScreenUtil.screenWidth;
	private final int COVER_IMAGE_HEIGHT = (ScreenUtil.screenWidth / 5) * 3;
	/**
	 * Screen width less 20 dp (converted to pixels by ScreenUtil.dpToPx), used as both width and
	 * height when requesting post tile images.
	 */
	private final int USER_IMAGE_WIDTH = ScreenUtil.screenWidth - ScreenUtil.dpToPx(20);
	private SimpleDraweeView mSdv_active_user;
	private TextView mTv_user_name;
	private TextView mTv_user_like_count;
	private SquareRelativeLayout[] mFl_user_posts;
	private SquareDraweeView[] mSdv_user_posts;
	private TextView[] mTv_user_posts;
	private LinearLayout mLl__right_focused;
	private LinearLayout mLl_right_unfocused;
	private LinearLayout mLl_active_user;
	private ActiveUserModel mActiveUser;
	private TextView mTvFocuse;
	private static int[] colors = {R.color.post_mask_color1,R.color.post_mask_color2};
	private AddInterestRequest mAddMyFocusRequestTask;
	List<CirclePostModel> mCirclePostModels;

	public ActiveUserViewHolder(View view) {
		super(view);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public void inflate() {
		mSdv_active_user = (SimpleDraweeView) view
				.findViewById(R.id.draweeview_active_user_head);
		mTv_user_name = (TextView) view
				.findViewById(R.id.txt_active_user_name);
		mTv_user_like_count = (TextView) view
				.findViewById(R.id.txt_active_user_like_count);
		mLl__right_focused = (LinearLayout) view
				.findViewById(R.id.ll_active_user_right_focused);
		mLl_right_unfocused = (LinearLayout) view
				.findViewById(R.id.ll_active_user_right_unfocused);
		mLl_active_user = (LinearLayout) view.findViewById(R.id.ll_active_user);

		// Each array is filled from the tag0, tag1 and tag2 views, so slot i of every array
		// belongs to the same tile; refresh relies on this pairing and on there being exactly
		// three slots.
		mFl_user_posts = new SquareRelativeLayout[3];
		mSdv_user_posts = new SquareDraweeView[3];
		mTv_user_posts = new TextView[3];
		
		mTvFocuse = (TextView) view.findViewById(R.id.tv_focused);

		mFl_user_posts[0] = (SquareRelativeLayout) view
				.findViewById(R.id.fl_active_user_tag0);
		mFl_user_posts[1] = (SquareRelativeLayout) view
				.findViewById(R.id.fl_active_user_tag1);
		mFl_user_posts[2] = (SquareRelativeLayout) view
				.findViewById(R.id.fl_active_user_tag2);
		mSdv_user_posts[0] = (SquareDraweeView) view
				.findViewById(R.id.sdv_active_user_tag0);
		mSdv_user_posts[1] = (SquareDraweeView) view
				.findViewById(R.id.sdv_active_user_tag1);
		mSdv_user_posts[2] = (SquareDraweeView) view
				.findViewById(R.id.sdv_active_user_tag2);
		mTv_user_posts[0] = (TextView) view
				.findViewById(R.id.tv_active_user_tag0);
		mTv_user_posts[1] = (TextView) view
				.findViewById(R.id.tv_active_user_tag1);
		mTv_user_posts[2] = (TextView) view
				.findViewById(R.id.tv_active_user_tag2);

		// These listeners read mActiveUser when clicked, not when set, so they open the page of
		// whichever user refresh bound last.
		mSdv_active_user.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserPageActivity.startUserPage(view.getContext(), mActiveUser.getUid());
			}
		});
		
		mTv_user_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserPageActivity.startUserPage(view.getContext(), mActiveUser.getUid());
			}
		});
		
		mTv_user_like_count.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserPageActivity.startUserPage(view.getContext(), mActiveUser.getUid());
			}
		});

	}

	@Override
	public void refresh(RecyclerItem item) {
		// The item's data model must be an ActiveUserModel; its post list is kept in a field and
		// read by the tile loop below.
		mActiveUser = (ActiveUserModel) item.getDataModel();
		mCirclePostModels = mActiveUser.getPostList();

		// Requests a 44 by 44 scaled thumbnail of the avatar.
		Uri uri = ImageUrlBuilder.getScaledThumbnailUri(mActiveUser.getAvatarId(),
				44, 44);
		mSdv_active_user.setImageURI(uri);
		mTv_user_name.setText(mActiveUser.getNickName());
		mTv_user_like_count.setText(StringUtil.format(
				R.string.active_user_be_favored, mActiveUser.getSupport()));
		
		String myUserId = SessionCache.getAccountKey();
		// On the viewer's own card both follow controls are hidden. Interest states 0 and 2 show
		// the unfocused control with a click handler, and any other state shows the followed
		// control.
		if (mActiveUser.getUid().equals(myUserId)) {
			mLl__right_focused.setVisibility(View.GONE);
			mLl_right_unfocused.setVisibility(View.GONE);
		} else if (mActiveUser.getInterestState() == 0 || mActiveUser.getInterestState() == 2) {
			mLl__right_focused.setVisibility(View.GONE);
			mLl_right_unfocused.setVisibility(View.VISIBLE);
			
			mLl_right_unfocused.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// In default mode a login dialog is shown instead and no follow request is
					// sent.
					if (AppSettings.isDefaultMode()) {
						LoginActivity.showDialogWithMessage(v.getContext(), mActiveUser.getUid(), 2);
						return;
					}
					requestAddFans(mActiveUser);
				}
			});
			
		} else {
			if (mActiveUser.getInterestState() == 1) {
				// For a state other than 1 or 3, the label keeps whatever text an earlier bind of
				// this recycled view left in it.
				mTvFocuse.setText(R.string.userpage_foucsed);
			} else if (mActiveUser.getInterestState() == 3) {
				mTvFocuse.setText(R.string.userpage_foucsed_each_other);
			}
			mLl__right_focused.setVisibility(View.VISIBLE);
			mLl_right_unfocused.setVisibility(View.GONE);
		}
		
		// All three tiles are reset first because the holder is recycled. With a one-post list,
		// tiles 1 and 2 stay invisible and unclickable instead of showing the previous user's
		// posts.
		for (int i = 0; i < 3; i++) {
			mFl_user_posts[i].setOnClickListener(null);
			mFl_user_posts[i].setVisibility(View.INVISIBLE);
		}
		int size = mCirclePostModels.size();
		for (int i = 0; i < 3; i++) {
			// Only the first three posts are shown; any further posts are ignored.
			if (i < size) {
				final CirclePostModel post = mCirclePostModels.get(i);
				// Type 0 shows rich text. Types 2 and 3 show an image built from the first image
				// id, which must exist. Any other type shows the title, plus a space and the
				// subtitle when both a serial id and a subtitle are set, so "Title" and "Part 2"
				// give "Title Part 2".
				if (post.getType() == 0) {
					mTv_user_posts[i].setVisibility(View.VISIBLE);
					mTv_user_posts[i].setText(post.getRichText());
					mSdv_user_posts[i].setVisibility(View.GONE);
				} else if (post.getType() == 2
						|| post.getType() == 3) {
					Uri uri1 = ImageUrlBuilder.getWebpEnlargedUri(
							post.getImagesID()[0], USER_IMAGE_WIDTH,
							USER_IMAGE_WIDTH, 30);
					mTv_user_posts[i].setVisibility(View.GONE);
					mSdv_user_posts[i].setVisibility(View.VISIBLE);
					mSdv_user_posts[i].setImageURI(uri1);
				} else {
					mTv_user_posts[i].setVisibility(View.VISIBLE);
					String name = post.getTitle();
					mSdv_user_posts[i].setVisibility(View.GONE);
					if (post.getSerialID() != null && post.getSubTitle() != null) {
						name += " ";
						name += post.getSubTitle();
					}
					mTv_user_posts[i].setText(name);
				}
				mFl_user_posts[i].setOnClickListener(
						new View.OnClickListener(){
							@Override
							public void onClick(View view) {
								// The outer holder's view supplies the context, because the click
								// parameter named view shadows it.
								PostDetailAllActivity.start(ActiveUserViewHolder.this.view.getContext(),post.getId());
							}
						}
				);
				mFl_user_posts[i].setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 发起关注请求
	 */
	public void requestAddFans(final ActiveUserModel user) {
		// The state changes optimistically before the request is sent: 0 becomes 1 and any other
		// state becomes 3, which refresh then displays with the followed control.
		if (user.getInterestState() == 0) {
			user.setInterestState(1);
		} else {
			user.setInterestState(3);
		}
		
		// The request is kept in a field, and each call replaces the previous reference.
		mAddMyFocusRequestTask = new AddInterestRequest(user.getUid());
		mAddMyFocusRequestTask.send(new ResultCallback() {
			@Override
			public void onSuccess(Object data) {
				ToastUtil.showSuccessToast(R.string.userpage_foucs_success);
				
				// The holder does not rebind itself here. The active-user-list event, plus an
				// EventRequestAddFocus carrying a FocusModel copied from the updated user, leave
				// refreshing to subscribers.
				EventBus eventBus = EventBus.getDefault();
				eventBus.post(new EventNotifyActiveUserList());

				EventRequestAddFocus eventRequestAddFocus = new EventRequestAddFocus();
				FocusModel mFocusModel = new FocusModel();
				mFocusModel.setUid(user.getUid());
				mFocusModel.setAvatarID(user.getAvatarId());
				mFocusModel.setInterestState(user.getInterestState());
				mFocusModel.setNickName(user.getNickName());
				eventRequestAddFocus.setmFocusModel(mFocusModel);
				eventBus.post(eventRequestAddFocus);
			}

			@Override
			public void onError(int code, String msg) {
				// roll back the optimistic state change
				if (user.getInterestState() == 1) {
					// This reverses the change made before sending: 1 returns to 0 and anything
					// else to 2, so a 3 reached from 2 goes back to 2.
					user.setInterestState(0);
				} else {
					user.setInterestState(2);
				}
				Logger.logVerbose(msg);
				ToastUtil.showToast(R.string.http_error);
			}
		});
	}
}
