/*
 * Binds one recommended-user row in the discovery list: avatar, nickname, like count,
 * recommendation text, follow controls and up to three of the user's products. refresh copies the
 * model into the views that inflate looked up, then updateInterestStatus picks the follow panel
 * from relationType. Tapping the follow panel either shows the login dialog or calls
 * requestAddFans. requestAddFans changes relationType in the model first, sends
 * AddInterestRequest, and posts EventBus events on success or reverts the change on error. The
 * holder is registered on EventBus only while its view is attached, so the onEventMainThread
 * handlers re-sync the row whenever a follow change for the same user id is posted.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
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
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.squareview.SquareDraweeView;
import com.netease.gacha.common.view.squareview.SquareRelativeLayout;
import com.netease.gacha.module.discovery.model.DiscoveryHotUserModel;
import com.netease.gacha.module.discovery.model.DiscoveryUserProductModel;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.tag.model.EventNotifyActiveUserList;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.module.userpage.request.AddInterestRequest;
import com.netease.gacha.module.userpage.model.EventRequestAddFocus;
import com.netease.gacha.module.userpage.model.EventRequestRemoveFocus;
import com.netease.gacha.module.userpage.model.FocusModel;
import com.netease.gacha.module.web.activity.WebActivity;
import com.netease.gacha.network.ImageUrlBuilder;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Random;

@LayoutId(layoutId = R.layout.item_discovery_hot_user)
public class DiscoveryHotUserViewHolder extends BaseViewHolder {

    //帖子相关
    private static int[] colors = {R.color.post_mask_color1, R.color.post_mask_color2, R.color.post_mask_color3};
    /**
     * Product tiles request images sized by this value for both width and height, so the request
     * is square. For example, on a 1080px-wide screen where dpToPx(20) is 60, both sides are 1020.
     */
    private final int USER_IMAGE_WIDTH = ScreenUtil.screenWidth - ScreenUtil.dpToPx(20.0F);
    //头部
    private SimpleDraweeView mSdv_active_user;
    private TextView mTv_user_name;
    private TextView mTv_user_like_count;
    private TextView mRecommend;
    private TextView mTvFocuse;
    private LinearLayout mLl_active_user;
    private LinearLayout mLl__right_focused;
    private LinearLayout mLl_right_unfocused;
    /**
     * Model of the currently bound row. refresh replaces it, and this holder writes headpic and
     * relationType back into it.
     */
    private DiscoveryHotUserModel mHotUser;
    //热门用户的帖子
    private SquareRelativeLayout[] mFl_user_posts;
    private SquareDraweeView[] mSdv_user_posts;
    private TextView[] mTv_user_posts;
    private AddInterestRequest mAddMyFocusRequestTask;
    /**
     * Products of the bound user; refresh shows at most the first three.
     */
    List<DiscoveryUserProductModel> mProducts;
    int[] mRandomNumbers = new int[3];


    public DiscoveryHotUserViewHolder(View itemView) {
        super(itemView);
        Random random = new Random();
        mRandomNumbers[0] = random.nextInt(3);
        mRandomNumbers[1] = random.nextInt(3);
        mRandomNumbers[2] = random.nextInt(3);
        // Registering while the row is attached lets follow changes posted anywhere for the same
        // user, including this row's own success event, update the row through the
        // onEventMainThread handlers.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                EventBus.getDefault().register(DiscoveryHotUserViewHolder.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(DiscoveryHotUserViewHolder.this);
            }
        });
    }

    /**
     * Unregisters again at finalization, which covers a holder whose view was never detached.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void inflate() {
        // Looks up every view once. refresh and the click listeners use these fields, so inflate
        // has to run before the first refresh.
        mSdv_active_user = (SimpleDraweeView) view.findViewById(R.id.draweeview_active_user_head);
        mTv_user_name = (TextView) view.findViewById(R.id.txt_active_user_name);
        mTv_user_like_count = (TextView) view.findViewById(R.id.txt_active_user_like_count);
        mRecommend = (TextView) view.findViewById(R.id.tv_discovery_hot_user_recommend);
        mTvFocuse = (TextView) view.findViewById(R.id.tv_focused);

        mLl__right_focused = (LinearLayout) view.findViewById(R.id.ll_active_user_right_focused);
        mLl_right_unfocused = (LinearLayout) view.findViewById(R.id.ll_active_user_right_unfocused);
        mLl_active_user = (LinearLayout) view.findViewById(R.id.ll_active_user);

        mFl_user_posts = new SquareRelativeLayout[3];
        mSdv_user_posts = new SquareDraweeView[3];
        mTv_user_posts = new TextView[3];

        // The same index in the three arrays belongs to one tile (tag0 to tag2), and refresh walks
        // them together by index.
        mFl_user_posts[0] = (SquareRelativeLayout) view.findViewById(R.id.fl_active_user_tag0);
        mFl_user_posts[1] = (SquareRelativeLayout) view.findViewById(R.id.fl_active_user_tag1);
        mFl_user_posts[2] = (SquareRelativeLayout) view.findViewById(R.id.fl_active_user_tag2);
        mSdv_user_posts[0] = (SquareDraweeView) view.findViewById(R.id.sdv_active_user_tag0);
        mSdv_user_posts[1] = (SquareDraweeView) view.findViewById(R.id.sdv_active_user_tag1);
        mSdv_user_posts[2] = (SquareDraweeView) view.findViewById(R.id.sdv_active_user_tag2);
        mTv_user_posts[0] = (TextView) view.findViewById(R.id.tv_active_user_tag0);
        mTv_user_posts[1] = (TextView) view.findViewById(R.id.tv_active_user_tag1);
        mTv_user_posts[2] = (TextView) view.findViewById(R.id.tv_active_user_tag2);

        mSdv_active_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.trackEventByIds(R.string.track_eventId_click_hot_user, R.string.track_category_discover, R.string.track_discovery_hot_user_page);
                // Reads mHotUser at tap time, so the avatar opens the user from the latest
                // refresh, not the first one.
                UserPageActivity.startUserPage(view.getContext(),mHotUser.getUserId());
            }
        });

    }

    @Override
    public void refresh(RecyclerItem recyclerItem) {
        mHotUser = (DiscoveryHotUserModel) recyclerItem.getDataModel();
        mProducts = mHotUser.getProducts();
        // A null headpic is replaced by an empty string in the model itself before the 44x44
        // thumbnail URI is built. The same value later becomes the FocusModel avatar.
        if (mHotUser.getHeadpic() == null) {
            mHotUser.setHeadpic("");
        }
        Uri uri = ImageUrlBuilder.getScaledThumbnailUri(mHotUser.getHeadpic(), 44, 44);

        mSdv_active_user.setImageURI(uri);

        mTv_user_name.setText(mHotUser.getNickname());
        mTv_user_like_count.setText(StringUtil.getFormattedString(R.string.active_user_be_favored, mHotUser.getSupportCount()));

        String currentUserId = SessionCache.getAccountKey();
        // On the logged-in user's own row, both follow panels are hidden and no follow listener is
        // attached.
        if (mHotUser.getUserId().equals(currentUserId)) {
            mLl__right_focused.setVisibility(View.GONE);
            mLl_right_unfocused.setVisibility(View.GONE);
        } else {
            updateInterestStatus();
        }
        mRecommend.setText(mHotUser.getRecommendContent());
        int count = mProducts.size();
        // This loop always makes three passes: slots below count show a product and the rest are
        // cleared. With 2 products, slots 0 and 1 are bound and slot 2 gets a null image, empty
        // text and no click listener.
        for (int i = 0; i < 3; i++) {
            if (i < count) {
                final DiscoveryUserProductModel product = mProducts.get(i);
                // A product with an image id becomes an image tile. If the id is null or empty,
                // the tile shows the product's content text instead.
                if (!TextUtils.isEmpty(product.getImageId())) {
                    Uri u2 = ImageUrlBuilder.getWebpEnlargedUri(product.getImageId(), USER_IMAGE_WIDTH, USER_IMAGE_WIDTH, 30);
                    mTv_user_posts[i].setVisibility(View.GONE);
                    mSdv_user_posts[i].setVisibility(View.VISIBLE);
                    mSdv_user_posts[i].setImageURI(u2);
                } else {
                    mTv_user_posts[i].setVisibility(View.VISIBLE);
                    mTv_user_posts[i].setText(product.getContent());
                    mSdv_user_posts[i].setVisibility(View.GONE);
                }
                // The listener captures this pass's final product, so each tile opens its own
                // product even after the loop moves on.
                mFl_user_posts[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Type 1 hands the value to PostDetailAllActivity.start, and type 0 opens
                        // WebActivity with the value as "url". Any other type ignores the tap.
                        if (product.getType() == 1) {
                            PostDetailAllActivity.start(view.getContext(), product.getValue());
                        } else if (product.getType() == 0) {
                            Intent intent = new Intent(view.getContext(), WebActivity.class);
                            intent.putExtra("url", product.getValue());
                            view.getContext().startActivity(intent);
                        }
                    }
                });
            } else {
                mSdv_user_posts[i].setImageURI((Uri) null);
                mTv_user_posts[i].setText("");
                mFl_user_posts[i].setOnClickListener(null);
            }

        }

    }

    //是否关注状态初始化
    private void updateInterestStatus() {
        // relationType 0 or 2 shows the follow button. Any other value shows the followed panel.
        if (mHotUser.getRelationType() == 0 | mHotUser.getRelationType() == 2) {
            mLl__right_focused.setVisibility(View.GONE);
            mLl_right_unfocused.setVisibility(View.VISIBLE);
            mLl_right_unfocused.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //直接点击关注
                    if (AppSettings.isDefaultMode()) {
                        // In default mode, a tap opens the login dialog instead of sending a
                        // follow request.
                        LoginActivity.showDialog(v.getContext());
                    } else {
                        requestAddFans(mHotUser);
                    }
                }
            });
        } else {
            mLl__right_focused.setVisibility(View.VISIBLE);
            // Only 1 and 3 set the label. Any other value keeps whatever text an earlier bind
            // left.
            if (mHotUser.getRelationType() == 1) {
                mTvFocuse.setText(R.string.userpage_foucsed);
            } else if (mHotUser.getRelationType() == 3) {
                mTvFocuse.setText(R.string.userpage_foucsed_each_other);
            }

            mLl_right_unfocused.setVisibility(View.GONE);
        }
    }


    private void requestAddFans(final DiscoveryHotUserModel hotUser) {
        // Sets the relationType the follow is expected to produce: 0 becomes 1, and any other
        // value (2 here) becomes 3. The panel is not redrawn here; it switches when the success
        // event reaches onEventMainThread.
        if (hotUser.getRelationType() == 0) {
            hotUser.setRelationType(1);
        } else {
            hotUser.setRelationType(3);
        }

        TrackUtil.trackEventByIds(R.string.track_eventId_click_hot_user, R.string.track_category_discover, R.string.track_discovery_user_interest);
        // The request is kept in a field so the holder keeps a reference to the latest one.
        mAddMyFocusRequestTask = new AddInterestRequest(hotUser.getUserId());
        mAddMyFocusRequestTask.send(new ResultCallback() {
            @Override
            public void onSuccess(Object ret) {
                ToastUtil.showSuccessToast(R.string.userpage_foucs_success);
                //更新@列表
                EventBus eventBus = EventBus.getDefault();
                // The active-user list refresh event is posted before the focus event.
                eventBus.post(new EventNotifyActiveUserList());
                EventRequestAddFocus eventAddFocused = new EventRequestAddFocus();
                FocusModel focusModel = new FocusModel();
                focusModel.setUid(hotUser.getUserId());
                focusModel.setAvatarID(hotUser.getHeadpic());
                // interestState carries the updated relationType. Every registered holder showing
                // this uid, this one included, copies that value and redraws from it.
                focusModel.setInterestState(hotUser.getRelationType());
                focusModel.setNickName(hotUser.getNickname());
                eventAddFocused.setmFocusModel(focusModel);
                eventBus.post(eventAddFocused);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Reverts the earlier change: 1 goes back to 0, and any other value (3 after a
                // follow from 2) goes back to 2. No redraw is needed because the panel was never
                // switched.
                if (hotUser.getRelationType() == 1) {
                    hotUser.setRelationType(0);
                } else {
                    hotUser.setRelationType(2);
                }
                Logger.logVerbose(errorMsg);
                ToastUtil.showToast(R.string.http_error);
            }
        });
    }



    /**
     * Runs on the main thread for every add event while the view is attached. Rows for other users
     * ignore the event because the uid does not match.
     */
    public void onEventMainThread(EventRequestAddFocus event) {
        if (mHotUser.getUserId().equals(event.getmFocusModel().getUid())) {
            mHotUser.setRelationType(event.getmFocusModel().getInterestState());
            updateInterestStatus();
        }
    }

    /**
     * Mirrors the add handler for removals. An unfollow posted elsewhere brings back the follow
     * button when its interestState is 0 or 2.
     */
    public void onEventMainThread(EventRequestRemoveFocus event) {
        if (mHotUser.getUserId().equals(event.getmFocusModel().getUid())) {
            mHotUser.setRelationType(event.getmFocusModel().getInterestState());
            updateInterestStatus();
        }
    }

}
