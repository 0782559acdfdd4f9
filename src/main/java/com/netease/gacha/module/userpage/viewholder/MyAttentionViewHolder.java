/*
 * Binds one row of a followed-users list and lets the user follow or unfollow that person from the
 * row. inflate looks up the child views once, then refresh runs for each bound FocusModel to set
 * the avatar, name, signature and a badge chosen from the model's interest state, and to attach
 * new click listeners. A tap on the badge area either sends a follow request at once or, for any
 * state that counts as followed, opens a popup menu built on first use whose first item sends an
 * unfollow request. Both requests change the interest state before the network call and show a
 * spinner in place of the badge. When the call finishes they restore the badge, roll the state
 * back on error, and post EventBus events on success.
 */
package com.netease.gacha.module.userpage.viewholder;

import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.widget.MenuPopupWindow;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.module.userpage.model.EventNotifyFocusOrFansList;
import com.netease.gacha.module.userpage.model.EventRequestChangeFocusState;
import com.netease.gacha.module.userpage.model.FocusModel;
import com.netease.gacha.module.userpage.request.AddInterestRequest;
import com.netease.gacha.module.userpage.request.DelInterestRequest;
import com.netease.gacha.network.ImageUrlBuilder;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

@LayoutId(layoutId = R.layout.item_userpage_my_attention_list)
public class MyAttentionViewHolder extends BaseViewHolder {

    /**
     * Passed as the second argument of the DelInterestRequest that requestQuitFoucs sends.
     */
    private static String PAGE_FROM_USERPAGE = "8";
    private SimpleDraweeView mSdv_image;
    private TextView mTv_name;
    private TextView mTv_attention;
    private TextView mTv_desc;
    private Button mBtn_attention;
    private LinearLayout mLl_attention_right;
    /**
     * Built on the first tap that opens the menu and reused for later taps on this holder, so its
     * item listener reads mFocusModel at click time rather than the model bound when the menu was
     * built.
     */
    private MenuPopupWindow mPopupwindowMenu;
    /**
     * Model last bound by refresh; the click listeners and the follow request callbacks read and
     * change its interest state through this field.
     */
    private FocusModel mFocusModel;
    private ImageView mIv_Loading;
    private View mV_divider;
    /**
     * Spinner rotation, loaded again on each refresh and started on mIv_Loading while a request is
     * pending.
     */
    private Animation loadingAnimator;
    protected AddInterestRequest mAddMyAttentionRequestTask;
    private DelInterestRequest mPostQuitFocusRequestTask;

    public MyAttentionViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        mSdv_image = (SimpleDraweeView) view.findViewById(R.id.sdv_image);
        mTv_name = (TextView) view.findViewById(R.id.tv_name);
        mLl_attention_right = (LinearLayout) view
                .findViewById(R.id.ll_attention_right);
        mIv_Loading = (ImageView) view.findViewById(R.id.iv_loading);
        mTv_attention = (TextView) view.findViewById(R.id.tv_attention);
        mTv_desc = (TextView) view.findViewById(R.id.tv_desc);
        mBtn_attention = (Button) view.findViewById(R.id.btn_attention);
        mV_divider = view.findViewById(R.id.v_divider);
    }

    @Override
    public void refresh(RecyclerItem item) {
        // The item's data model must be a FocusModel; the cast fails otherwise.
        mFocusModel = (FocusModel) item.getDataModel();
        // Asks for a 45 by 45 thumbnail of the avatar.
        Uri url = ImageUrlBuilder.getScaledThumbnailUri(
                mFocusModel.getAvatarID(), 45, 45);
        mSdv_image.setImageURI(url);
        mTv_name.setText(mFocusModel.getNickName());
        String signature = mFocusModel.getSignature();
        // A null or empty signature falls back to the info_default string.
        if (null == signature || signature.length() == 0) {
            mTv_desc.setText(view.getContext().getString(R.string.info_default));
        } else {
            mTv_desc.setText(mFocusModel.getSignature());
        }
        mLl_attention_right.setVisibility(View.VISIBLE);
        // The interest state picks the badge: 1 shows the followed icon and text, 0 or 2 the
        // follow icon, and any other value, such as 3, the mutual-follow icon.
        if (mFocusModel.getInterestState() == 1) {
            mBtn_attention
                    .setBackgroundResource(R.drawable.icon_userpage_attentioned);
            mTv_attention.setText(StringUtil.getString(R.string.userpage_foucsed,
                    new Object[0]));

        } else if (mFocusModel.getInterestState() == 0
                || mFocusModel.getInterestState() == 2) {
            mBtn_attention
                    .setBackgroundResource(R.drawable.icon_userpage_attention);
            SpannableString unattentionSp = new SpannableString(view.getContext().getString(
                    R.string.userpage_foucs));
            // Colors characters 0 to 4 of the label, so the string resource needs at least four
            // characters or setSpan throws.
            unattentionSp.setSpan(new ForegroundColorSpan(view.getContext().getResources().getColor(R.color.userpage_my_attention_only)), 0, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            mTv_attention.setText(unattentionSp);
        } else {
            mBtn_attention
                    .setBackgroundResource(R.drawable.icon_userpage_attentioned_each);
            SpannableString attentionSp = new SpannableString(view.getContext().getString(
                    R.string.userpage_foucsed_each_other));
            attentionSp.setSpan(new ForegroundColorSpan(view.getContext().getResources().getColor(R.color.userpage_my_attention_each)), 0, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            mTv_attention.setText(attentionSp);
        }

        // The animation is rebuilt with an accelerate-decelerate interpolator on every bind, so
        // the listeners below start the instance from the latest bind.
        loadingAnimator = AnimationUtils.loadAnimation(view.getContext(), R.anim.ainm_loading_chrysanthemum);
        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        loadingAnimator.setInterpolator(interpolator);

        // Listeners are replaced on each bind and read mFocusModel only when clicked, so they act
        // on whichever model is bound at that moment.
        mLl_attention_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // States 0 and 2 count as not followed, matching refresh; every other state opens
                // the unfollow menu instead.
                if (mFocusModel.getInterestState() == 0
                        || mFocusModel.getInterestState() == 2) {
                    // The button and label stay hidden behind the spinner until the request's
                    // callback shows them again.
                    mBtn_attention.setVisibility(View.GONE);
                    mTv_attention.setVisibility(View.GONE);
                    mIv_Loading.setVisibility(View.VISIBLE);
                    mIv_Loading.startAnimation(loadingAnimator);
                    requestAddFans(mFocusModel.getUid());
                } else {
                    showPopupMenu();
                }
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the tapped user's page with the uid under the extra key "uid", then
                // records a tracking event.
                Intent i = new Intent(v.getContext(), UserPageActivity.class);
                i.putExtra("uid", mFocusModel.getUid());
                v.getContext().startActivity(i);
                TrackUtil.trackEventByIds(R.string.track_eventId_view_otherpage,
                        R.string.track_category_other,
                        R.string.track_homepage_otherpage);
            }
        });
    }

    private void showPopupMenu() {
        if (mPopupwindowMenu == null) {
            mPopupwindowMenu = MenuPopupWindow.create(view.getContext());
            String menu[] = view.getContext().getResources()
                    .getStringArray(R.array.change_focus);
            mPopupwindowMenu.addItems(menu);
            mPopupwindowMenu.setAnimationStyle(R.style.PopupWindowMenuAnimation);
            mPopupwindowMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                         @Override
                                                         public void onItemClick(AdapterView<?> parent, View view, int position,
                                                                                 long id) {
                                                             // Item 0 of the change_focus array unfollows: it
                                                             // logs tracking, starts the request, closes the menu
                                                             // and swaps the badge for the spinner. Any other
                                                             // item only closes the menu.
                                                             if (position == 0) {
                                                                 TrackUtil.trackEventByIds(R.string.track_eventId_my_favourite,
                                                                         R.string.track_category_userpage,
                                                                         R.string.track_userpage_remove_my_favourite);
                                                                 requestQuitFoucs(mFocusModel);
                                                                 mPopupwindowMenu.dismiss();
                                                                 mBtn_attention.setVisibility(View.GONE);
                                                                 mTv_attention.setVisibility(View.GONE);
                                                                 mIv_Loading.setVisibility(View.VISIBLE);
                                                                 mIv_Loading.startAnimation(loadingAnimator);
                                                             } else {
                                                                 mPopupwindowMenu.dismiss();
                                                             }
                                                         }
                                                     }
            );
        }
        // Shown anchored on the row view on every call, including the call that first builds it.
        mPopupwindowMenu.showAtLocation(view);
    }

    /**
     * Sets the state before sending: 0 becomes 1, and any other value, such as 2, becomes 3. A
     * second tap during the request therefore sees a followed state and opens the menu. The badge
     * icon set by refresh is not changed here; it reflects the new state only when the row is
     * bound again.
     */
    public void requestAddFans(String uid) {
        if (mFocusModel.getInterestState() == 0) {
            mFocusModel.setInterestState(1);
        } else {
            mFocusModel.setInterestState(3);
        }
        mAddMyAttentionRequestTask = new AddInterestRequest(uid);
        mAddMyAttentionRequestTask.execute(new ResultCallback() {

            @Override
            public void onSuccess(Object result) {
                ToastUtil.showSuccessToast(R.string.userpage_foucs_success);
                mIv_Loading.setVisibility(View.GONE);
                mBtn_attention.setVisibility(View.VISIBLE);
                mTv_attention.setVisibility(View.VISIBLE);
                mIv_Loading.clearAnimation();
                // Posts EventNotifyFocusOrFansList first, then
                // EventRequestChangeFocusState("add"), on the default bus.
                EventBus mEventBus = EventBus.getDefault();
                mEventBus.post(new EventNotifyFocusOrFansList());

                EventRequestChangeFocusState event = new EventRequestChangeFocusState("add");

                FocusModel focusModel = new FocusModel();
                focusModel.setUid(mFocusModel.getUid());
                focusModel.setAvatarID(mFocusModel.getAvatarID());
                focusModel.setInterestState(mFocusModel.getInterestState());
                focusModel.setNickName(mFocusModel.getNickName());
                focusModel.setSignature(mFocusModel.getSignature());
                mEventBus.post(event);
            }

            @Override
            public void onError(int statusCode, String message) {
                // Undoes the early change: 1 returns to 0 and anything else to 2. A follow that
                // moved 0 to 1 or 2 to 3 thus ends where it started.
                if (mFocusModel.getInterestState() == 1) {
                    mFocusModel.setInterestState(0);
                } else {
                    mFocusModel.setInterestState(2);
                }
                Logger.logVerbose(message);
                ToastUtil.showToast(R.string.http_error);
                mIv_Loading.setVisibility(View.GONE);
                mBtn_attention.setVisibility(View.VISIBLE);
                mTv_attention.setVisibility(View.VISIBLE);
                mIv_Loading.clearAnimation();
            }
        });
    }

    /**
     * Mirrors requestAddFans for unfollowing, but works on the model passed in: 1 becomes 0, and
     * any other value, such as 3, becomes 2, before the request is sent with the uid and
     * PAGE_FROM_USERPAGE.
     */
    public void requestQuitFoucs(final FocusModel model) {
        if (model.getInterestState() == 1) {
            model.setInterestState(0);
        } else {
            model.setInterestState(2);
        }
        mPostQuitFocusRequestTask = new DelInterestRequest(model.getUid(), PAGE_FROM_USERPAGE);
        mPostQuitFocusRequestTask.execute(new ResultCallback() {

            @Override
            public void onSuccess(Object result) {
                // On success only EventRequestChangeFocusState("remove") is posted; the follow
                // path also posts EventNotifyFocusOrFansList.
                ToastUtil.showSuccessToast(R.string.userpage_remove_success);
                mIv_Loading.setVisibility(View.GONE);
                mBtn_attention.setVisibility(View.VISIBLE);
                mTv_attention.setVisibility(View.VISIBLE);
                mIv_Loading.clearAnimation();
                EventBus mEventBus = EventBus.getDefault();
                EventRequestChangeFocusState event = new EventRequestChangeFocusState("remove");
                mEventBus.post(event);
            }

            @Override
            public void onError(int statusCode, String message) {
                // Rolls back the early state change: 0 returns to 1, anything else to 3.
                if (model.getInterestState() == 0) {
                    model.setInterestState(1);
                } else {
                    model.setInterestState(3);
                }
                ToastUtil.showErrorToast(R.string.userpage_remove_foucsed);
                Logger.logVerbose(message);
                mIv_Loading.setVisibility(View.GONE);
                mBtn_attention.setVisibility(View.VISIBLE);
                mTv_attention.setVisibility(View.VISIBLE);
                mIv_Loading.clearAnimation();
            }
        });
    }
}
