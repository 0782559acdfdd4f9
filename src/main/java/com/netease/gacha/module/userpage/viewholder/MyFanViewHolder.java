/*
 * Binds one fan row in a user-page list and lets the viewer follow that fan back, or drop the
 * follow, from the same row. refresh copies the FanModel into the views and picks the button art
 * and coloured label from its interest state: 2 gets the follow style and any other value gets the
 * mutual style. Tapping the right-hand area either sends a follow request at once (state 2) or
 * opens a menu whose first item sends a remove request. Both requests change the model's state
 * before sending and swap the button for a spinning loader. On success they post EventBus events
 * so follow and fan lists can update.
 */
package com.netease.gacha.module.userpage.viewholder;

import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.netease.gacha.network.ImageUrlBuilder;
import com.netease.gacha.network.ResultCallback;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.widget.MenuPopupWindow;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.module.userpage.request.AddInterestRequest;
import com.netease.gacha.module.userpage.request.DelInterestRequest;
import com.netease.gacha.module.userpage.model.EventNotifyFocusOrFansList;
import com.netease.gacha.module.userpage.model.EventRequestAddFocus;
import com.netease.gacha.module.userpage.model.EventRequestRemoveFocus;
import com.netease.gacha.module.userpage.model.FanModel;
import com.netease.gacha.module.userpage.model.FocusModel;

import de.greenrobot.event.EventBus;

@LayoutId(layoutId = R.layout.item_userpage_my_attention_list)
public class MyFanViewHolder extends BaseViewHolder
{

    /**
     * Source tag passed to both DelInterestRequest and AddInterestRequest; it is static, so every
     * holder shares one value.
     */
    private static String PAGE_FROM_USERPAGE = "8";
    /**
     * Built on the first menu tap by showPopupMenu, then reused on later taps and after the holder
     * is rebound.
     */
    private MenuPopupWindow mPopupwindowMenu;
    private SimpleDraweeView mSdv_image;
    private TextView mTv_name;
    private TextView mTv_attention;
    private TextView mTv_desc;
    private Button mBtn_attention;
    private View mV_divider;
    private LinearLayout mLl_attention_right;
    /**
     * Replaced on each refresh. The click listeners and the menu read this field when they fire,
     * so they act on whichever fan is bound at that moment, not on the fan bound when they were
     * created.
     */
    private FanModel mFanModel;
    /**
     * Each call to requestRemoveFans replaces this with a new request object.
     */
    private DelInterestRequest mPostQuitFocusRequestTask;
    /**
     * Each call to requestAddFans replaces this with a new request object.
     */
    private AddInterestRequest mAddMyAttentionRequestTask;
    private ImageView mIv_Loading;
    /**
     * Reloaded on each refresh and shared by the menu path and the direct-follow path; the request
     * callbacks clear it from mIv_Loading when a request ends.
     */
    private Animation loadingAnimator;

    public MyFanViewHolder(View view)
    {
        super(view);
    }

    @Override
    public void inflate()
    {
        // Looks up the row's child views once; refresh and the callbacks assume these fields are
        // set.
        mSdv_image = (SimpleDraweeView) view.findViewById(R.id.sdv_image);
        mTv_name = (TextView) view.findViewById(R.id.tv_name);
        mTv_attention = (TextView) view.findViewById(R.id.tv_attention);
        mTv_desc = (TextView) view.findViewById(R.id.tv_desc);
        mBtn_attention = (Button) view.findViewById(R.id.btn_attention);
        mV_divider = view.findViewById(R.id.v_divider);
        mLl_attention_right = (LinearLayout) view.findViewById(R.id.ll_attention_right);
        mIv_Loading = (ImageView) view.findViewById(R.id.iv_loading);
    }

    @Override
    public void refresh(RecyclerItem itemData)
    {
        mFanModel = (FanModel) itemData.getDataModel();
        //设置头像
        Uri imageUrl = ImageUrlBuilder.getScaledThumbnailUri(mFanModel.getAvatarID(), 45, 45);
        mSdv_image.setImageURI(imageUrl);
        //设置昵称
        mTv_name.setText(mFanModel.getNickName());
        //设置粉丝说明
        String signature = mFanModel.getSignature();
        // Both a null and an empty signature fall back to the info_default string.
        if (signature == null || signature.length() == 0)
        {
            mTv_desc.setText(view.getContext().getString(R.string.info_default));
        }
        else
        {
            mTv_desc.setText(mFanModel.getSignature());
        }
        mLl_attention_right.setVisibility(View.VISIBLE);
        //设置粉丝状态
        if (mFanModel.getInterestState() == 2)
        {
            // Only state 2 gets the follow icon and the userpage_foucs label. Any other state,
            // including the 3 that requestAddFans sets, falls to the mutual branch below.
            mBtn_attention.setBackgroundResource(R.drawable.icon_userpage_attention);
            SpannableString styledText =
                new SpannableString(view.getContext().getString(R.string.userpage_foucs));
            ForegroundColorSpan mTextAppearanceSpan =
                new ForegroundColorSpan(view.getContext().getResources()
                    .getColor(R.color.userpage_my_attention_only));
            // Colours characters 0 to 4 of the label, so the string resource needs at least four
            // characters for setSpan to accept the range.
            styledText.setSpan(mTextAppearanceSpan, 0, 4,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mTv_attention.setText(styledText);
        }
        else
        {
            mBtn_attention.setBackgroundResource(R.drawable.icon_userpage_attentioned_each);
            SpannableString styledText =
                new SpannableString(view.getContext().getString(
                    R.string.userpage_foucsed_each_other));
            ForegroundColorSpan mTextAppearanceSpan =
                new ForegroundColorSpan(view.getContext().getResources()
                    .getColor(R.color.userpage_my_attention_each));
            // Same four-character span as the follow branch, in the mutual colour.
            styledText.setSpan(mTextAppearanceSpan, 0, 4,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mTv_attention.setText(styledText);
        }

        // A fresh Animation is loaded on each bind, and its interpolator is replaced with
        // accelerate-decelerate before either spinner path starts it.
        loadingAnimator = AnimationUtils.loadAnimation(view.getContext(),R.anim.ainm_loading_chrysanthemum);
        AccelerateDecelerateInterpolator mLinearInterpolator = new AccelerateDecelerateInterpolator();
        loadingAnimator.setInterpolator(mLinearInterpolator);

        //设置粉丝关系点击事件
        mLl_attention_right.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The state is read at tap time: 2 sends a follow at once, and anything else asks
                // first through the menu.
                if (mFanModel.getInterestState() == 2)
                {
                    // The button and label stay hidden while the spinner runs. The request's
                    // callback shows them again.
                    mBtn_attention.setVisibility(View.GONE);
                    mTv_attention.setVisibility(View.GONE);
                    mIv_Loading.setVisibility(View.VISIBLE);
                    mIv_Loading.startAnimation(loadingAnimator);
                    requestAddFans(mFanModel);
                }
                else
                {
                    // Removal goes through the popup menu instead of being sent straight away.
                    showPopupMenu(mFanModel.getInterestState());
                }
            }
        });

        //设置点击事件
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the bound fan's user page, passing the uid under the extra name "uid", and
                // then logs a tracking event.
                Intent intent = new Intent(v.getContext(), UserPageActivity.class);
                intent.putExtra("uid", mFanModel.getUid());
                v.getContext().startActivity(intent);

                TrackUtil.trackEventByIds(R.string.track_eventId_view_otherpage,
                    R.string.track_category_other, R.string.track_homepage_otherpage);
            }
        });

        // New fans get a highlight background. The else branch resets it so a reused row does not
        // keep the highlight from an earlier fan.
        if (mFanModel.isNew())
        {
            view.setBackgroundColor(ResourceUtil.getColor(R.color.userpage_new_funs));
        }
        else
        {
            view.setBackgroundColor(ResourceUtil.getColor(R.color.white));
        }
    }

    /**
     * Builds the menu lazily from the change_focus string array and shows it anchored to the row.
     * Position 0 starts removal; any other position only closes the menu.
     */
    private void showPopupMenu(int mState)
    {
        if (mPopupwindowMenu == null)
        {
            mPopupwindowMenu = MenuPopupWindow.create(view.getContext());
            String[] menu = view.getContext().getResources().getStringArray(R.array.change_focus);
            mPopupwindowMenu.addItems(menu);
            mPopupwindowMenu.setAnimationStyle(R.style.PopupWindowMenuAnimation);
            mPopupwindowMenu.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
                {
                    // mFanModel is read at click time, so after a rebind this removes the fan that
                    // is currently bound.
                    if (position == 0)
                    {
                        // The request is started before the loader swap; its callbacks later undo
                        // the swap.
                        requestRemoveFans(mFanModel);
                        mPopupwindowMenu.dismiss();
                        mBtn_attention.setVisibility(View.GONE);
                        mTv_attention.setVisibility(View.GONE);
                        mIv_Loading.setVisibility(View.VISIBLE);
                        mIv_Loading.startAnimation(loadingAnimator);
                    }
                    else
                    {
                        mPopupwindowMenu.dismiss();
                    }
                }
            });
        }
        mPopupwindowMenu.showAtLocation(view);
    }

    /**
     * Records the current state, sets the model to 2 before sending, and restores the recorded
     * value if the request fails. For example, a fan in state 3 becomes 2 at once and returns to 3
     * on error.
     */
    public void requestRemoveFans(final FanModel fanModel)
    {
        final int previousState = fanModel.getInterestState();
        fanModel.setInterestState(2);
        mPostQuitFocusRequestTask =
                new DelInterestRequest(fanModel.getUid(), PAGE_FROM_USERPAGE);
        mPostQuitFocusRequestTask.send(new ResultCallback()
        {
            @Override
            public void onSuccess(Object object)
            {
                // Success hides the loader and shows the button and label again without rebinding.
                // The drawn icon and label stay as the last refresh left them until the row is
                // bound again.
                ToastUtil.showSuccessToast(R.string.userpage_remove_success);
                mIv_Loading.setVisibility(View.GONE);
                mBtn_attention.setVisibility(View.VISIBLE);
                mTv_attention.setVisibility(View.VISIBLE);
                mIv_Loading.clearAnimation();
                EventBus eventBus = EventBus.getDefault();
                // The first event asks listeners to refresh focus or fan lists. The second carries
                // a FocusModel copied from the fan, holding the new state 2.
                eventBus.post(new EventNotifyFocusOrFansList());
                FocusModel mFocusModel = new FocusModel();
                mFocusModel.setUid(fanModel.getUid());
                mFocusModel.setNickName(fanModel.getNickName());
                mFocusModel.setAvatarID(fanModel.getAvatarID());
                mFocusModel.setSignature(fanModel.getSignature());
                mFocusModel.setInterestState(fanModel.getInterestState());
                EventRequestRemoveFocus eventRequestRemoveFocus = new EventRequestRemoveFocus();
                eventRequestRemoveFocus.setmFocusModel(mFocusModel);
                eventBus.post(eventRequestRemoveFocus);
            }

            @Override
            public void onError(int code, String message)
            {
                // Undoes the early state change so the next bind draws the row as it was before
                // the tap.
                fanModel.setInterestState(previousState);
                mIv_Loading.setVisibility(View.GONE);
                mBtn_attention.setVisibility(View.VISIBLE);
                mTv_attention.setVisibility(View.VISIBLE);
                mIv_Loading.clearAnimation();
                ToastUtil.showErrorToast(R.string.userpage_remove_foucsed);
                Logger.logVerbose(message);
            }
        });
    }

    /**
     * Sets state 3 before sending. On error the state goes back to a fixed 2 rather than a saved
     * value; that is the state the row's click handler requires before calling this.
     */
    public void requestAddFans(final FanModel fanModel)
    {
        fanModel.setInterestState(3);
        mAddMyAttentionRequestTask =
            new AddInterestRequest(fanModel.getUid(), PAGE_FROM_USERPAGE);
        mAddMyAttentionRequestTask.send(new ResultCallback()
        {
            @Override
            public void onSuccess(Object object)
            {
                ToastUtil.showSuccessToast(R.string.userpage_foucs_success);
                mIv_Loading.setVisibility(View.GONE);
                mBtn_attention.setVisibility(View.VISIBLE);
                mTv_attention.setVisibility(View.VISIBLE);
                mIv_Loading.clearAnimation();

                EventBus eventBus = EventBus.getDefault();
                eventBus.post(new EventNotifyFocusOrFansList());
                EventRequestAddFocus eventRequestAddFocus = new EventRequestAddFocus();
                FocusModel mFocusModel = new FocusModel();
                mFocusModel.setUid(fanModel.getUid());
                mFocusModel.setAvatarID(fanModel.getAvatarID());
                // The copied FocusModel carries state 3, set at the top of this method.
                mFocusModel.setInterestState(fanModel.getInterestState());
                mFocusModel.setNickName(fanModel.getNickName());
                mFocusModel.setSignature(fanModel.getSignature());
                eventRequestAddFocus.setmFocusModel(mFocusModel);
                eventBus.post(eventRequestAddFocus);
            }

            @Override
            public void onError(int code, String message)
            {
                fanModel.setInterestState(2);
                mIv_Loading.setVisibility(View.GONE);
                mBtn_attention.setVisibility(View.VISIBLE);
                mTv_attention.setVisibility(View.VISIBLE);
                mIv_Loading.clearAnimation();
                Logger.logVerbose(message);
                ToastUtil.showToast(R.string.http_error);
            }
        });

    }
}
