/*
 * Binds one fan row in a recycler list with the same layout and on-screen behaviour as the
 * followed-user row. That means avatar, nickname, signature, a follow control drawn from the
 * FanModel's interest state, a login prompt in default mode, and a row tap that opens
 * UserPageActivity. Unlike the followed-user holder, requestAddFans and requestRemoveFans change
 * the model's state before sending the request and switch it back in onError. On success each
 * builds a new FocusModel from the fan's uid, nickname, avatar, signature and already-updated
 * state, and posts it in the add or remove event after a list-refresh event. mFanModel, the
 * loading animation and the lazily built popup menu are per-holder state shared by refresh, the
 * click handlers and the callbacks.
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
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.string.StringUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.widget.MenuPopupWindow;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.module.userpage.request.AddInterestRequest;
import com.netease.gacha.module.userpage.request.DelInterestRequest;
import com.netease.gacha.module.userpage.model.EventNotifyFocusOrFansList;
import com.netease.gacha.module.userpage.model.EventRequestAddFocus;
import com.netease.gacha.module.userpage.model.EventRequestRemoveFocus;
import com.netease.gacha.module.userpage.model.FanModel;
import com.netease.gacha.module.userpage.model.FocusModel;
import com.netease.gacha.network.ImageUrlBuilder;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

/**
 * Shares the followed-user row layout, so the same view ids are looked up.
 */
@LayoutId(layoutId = R.layout.item_userpage_my_attention_list)
public class OtherFanViewHolder extends BaseViewHolder {
    private SimpleDraweeView mSdv_image;
    private TextView         mTv_name;
    private TextView         mTv_desc;
    private Button           mBtn_attention;
    private TextView         mTv_attention;

    private LinearLayout     mLl_attention_right;

    private ImageView        mIv_Loading;
    private View             mV_divider;

    /**
     * Loaded in refresh only for rows of other users; the tap handler and the popup menu start it.
     */
    private Animation        loadingAnimator;

    /**
     * Created on first use and kept, so the item listener is attached once; that listener reads
     * mFanModel at click time.
     */
    private MenuPopupWindow  mPopupwindowMenu;

    /**
     * Replaced on every refresh; the handlers read this field when they fire, so a reused holder
     * acts on its latest row.
     */
    private FanModel         mFanModel;

    private DelInterestRequest mPostQuitFocusRequestTask;

    private AddInterestRequest mAddMyAttentionRequestTask;

    /**
     * Second argument of both the add and the remove request.
     */
    private static String    PAGE_FROM_USERPAGE = "8";

    public OtherFanViewHolder(View view) {
        super(view);
    }

    /**
     * refresh dereferences every field set here, so this must run before it.
     */
    @Override
    public void inflate() {
        mSdv_image = (SimpleDraweeView) view.findViewById(R.id.sdv_image);
        mTv_name = (TextView) view.findViewById(R.id.tv_name);
        mTv_attention = (TextView) view.findViewById(R.id.tv_attention);
        mTv_desc = (TextView) view.findViewById(R.id.tv_desc);
        mBtn_attention = (Button) view.findViewById(R.id.btn_attention);
        mV_divider = view.findViewById(R.id.v_divider);
        mIv_Loading = (ImageView) view.findViewById(R.id.iv_loading);
        mLl_attention_right = (LinearLayout) view.findViewById(R.id.ll_attention_right);
    }

    @Override
    public void refresh(RecyclerItem item) {
        // The data model must be a FanModel, or the cast throws ClassCastException.
        mFanModel = (FanModel) item.getDataModel();

        // Requests a 45 by 45 avatar thumbnail.
        Uri uri = ImageUrlBuilder.getScaledThumbnailUri(mFanModel.getAvatarID(), 45, 45);
        mSdv_image.setImageURI(uri);
        mTv_name.setText(mFanModel.getNickName());
        // A null or empty signature shows the info_default string.
        if (mFanModel.getSignature() == null || mFanModel.getSignature().length() == 0) {
            mTv_desc.setText(view.getContext().getString(R.string.info_default));
        } else {
            mTv_desc.setText(mFanModel.getSignature());
        }
        mLl_attention_right.setVisibility(View.VISIBLE);
        String uid = SessionCache.getAccountKey();
        // getUid must not be null; a null session key makes equals false and the row is drawn as
        // another user. On the user's own row the click listener is removed, so a reused holder
        // drops the previous row's handler.
        if (mFanModel.getUid().equals(uid)) {
            mBtn_attention.setBackgroundResource(R.drawable.icon_userpage_myself);
            mTv_attention.setText(StringUtil.getString(R.string.userpage_myself));
            mLl_attention_right.setOnClickListener(null);
        } else {
            // 0 and 2 draw the follow icon with a coloured label, 1 the followed icon with plain
            // text, and any other value the mutual icon. The add and remove methods change the
            // state before any reply, so a bind during a pending request already draws the new
            // state.
            if (mFanModel.getInterestState() == 0) {
                mBtn_attention.setBackgroundResource(R.drawable.icon_userpage_attention);
                makeForegroundColorSpan(view.getContext().getString(R.string.userpage_foucs),
                        view.getContext().getResources().getColor(R.color.userpage_my_attention_only));
            } else if (mFanModel.getInterestState() == 1) {
                mBtn_attention.setBackgroundResource(R.drawable.icon_userpage_attentioned);
                mTv_attention.setText(StringUtil.getString(R.string.userpage_foucsed));
            } else if (mFanModel.getInterestState() == 2) {
                mBtn_attention.setBackgroundResource(R.drawable.icon_userpage_attention);
                makeForegroundColorSpan(view.getContext().getString(R.string.userpage_foucs),
                        view.getContext().getResources().getColor(R.color.userpage_my_attention_only));
            } else {
                mBtn_attention.setBackgroundResource(R.drawable.icon_userpage_attentioned_each);
                makeForegroundColorSpan(
                        view.getContext().getString(R.string.userpage_foucsed_each_other),
                        view.getContext().getResources().getColor(R.color.userpage_my_attention_each));
            }
            // Per-bind animation shared by the tap handler and the menu; both run it on the
            // loading image until a callback clears it.
            loadingAnimator = AnimationUtils.loadAnimation(view.getContext(),
                    R.anim.ainm_loading_chrysanthemum);
            AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
            loadingAnimator.setInterpolator(interpolator);

            mLl_attention_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Default mode only prompts login and tracks the attempt; nothing is sent and
                    // the state is unchanged.
                    if (AppSettings.isDefaultMode()) {
                        LoginActivity.showDialog(view.getContext());
                        TrackUtil.trackEventByIds(R.string.track_login_trigger,
                                R.string.track_login_category, R.string.track_login_follow);
                        return;
                    }
                    // requestAddFans changes the state at once. A second tap while that request is
                    // pending therefore finds 1 or 3 and opens the menu instead of sending another
                    // add.
                    if ((mFanModel.getInterestState() == 0)
                            || (mFanModel.getInterestState() == 2)) {
                        mBtn_attention.setVisibility(View.GONE);
                        mTv_attention.setVisibility(View.GONE);
                        mIv_Loading.setVisibility(View.VISIBLE);

                        mIv_Loading.startAnimation(loadingAnimator);
                        requestAddFans(mFanModel);
                    } else {
                        showPopupMenu(mFanModel.getInterestState());
                    }
                }
            });
        }
        // Row tap opens the user page with the uid extra; tracking differs for the signed-in
        // user's own row.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), UserPageActivity.class);
                intent.putExtra("uid", mFanModel.getUid());
                v.getContext().startActivity(intent);
                if (mFanModel.getUid().equals(SessionCache.getAccountKey())) {
                    TrackUtil.trackEventByIds(R.string.track_eventId_view_my_page,
                            R.string.track_category_userpage, R.string.track_blank);
                } else {
                    TrackUtil.trackEventByIds(R.string.track_eventId_view_otherpage,
                            R.string.track_category_other, R.string.track_homepage_otherpage);
                }
            }
        });
    }

    private void showPopupMenu(int type) {
        // Built once per holder; the first menu item starts removal and any other item only
        // dismisses.
        if (mPopupwindowMenu == null) {
            mPopupwindowMenu = MenuPopupWindow.create(view.getContext());
            String[] items = view.getContext().getResources().getStringArray(R.array.change_focus);
            mPopupwindowMenu.addItems(items);
            mPopupwindowMenu.setAnimationStyle(R.style.PopupWindowMenuAnimation);
            mPopupwindowMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position == 0) {
                        // requestRemoveFans changes the model's state before the spinner starts.
                        requestRemoveFans(mFanModel);
                        mPopupwindowMenu.dismiss();
                        {
                            mBtn_attention.setVisibility(View.GONE);
                            mTv_attention.setVisibility(View.GONE);
                            mIv_Loading.setVisibility(View.VISIBLE);

                            mIv_Loading.startAnimation(loadingAnimator);
                        }
                    } else {
                        mPopupwindowMenu.dismiss();
                    }
                }
            });
        }
        // Shown on every call, whether new or reused.
        mPopupwindowMenu.showAtLocation(view);
    }

    /**
     * The parameter shadows the field. The state check reads the field and the write goes to the
     * parameter, which are the same object when called from the menu. Example: 1 becomes 0 and 3
     * becomes 2, before the request is sent.
     */
    public void requestRemoveFans(final FanModel mFanModel) {
        if (this.mFanModel.getInterestState() == 1) {
            mFanModel.setInterestState(0);
        } else {
            mFanModel.setInterestState(2);
        }
        // Built from the uid after the state has already changed.
        mPostQuitFocusRequestTask = new DelInterestRequest(mFanModel.getUid(), PAGE_FROM_USERPAGE);
        mPostQuitFocusRequestTask.send(new ResultCallback() {

            @Override
            public void onSuccess(Object data) {
                // The control becomes visible again, but its icon and text are redrawn only by
                // refresh.
                ToastUtil.showSuccessToast(R.string.userpage_remove_success);
                mIv_Loading.setVisibility(View.GONE);
                mBtn_attention.setVisibility(View.VISIBLE);
                mTv_attention.setVisibility(View.VISIBLE);
                mIv_Loading.clearAnimation();

                EventBus eventBus = EventBus.getDefault();
                eventBus.post(new EventNotifyFocusOrFansList());
                // Copies the fan's fields into a fresh FocusModel, so event listeners receive a
                // FocusModel rather than the FanModel; the copied state is the value set before
                // sending.
                FocusModel mFocusModel = new FocusModel();
                mFocusModel.setUid(mFanModel.getUid());
                mFocusModel.setNickName(mFanModel.getNickName());
                mFocusModel.setAvatarID(mFanModel.getAvatarID());
                mFocusModel.setSignature(mFanModel.getSignature());
                mFocusModel.setInterestState(mFanModel.getInterestState());
                EventRequestRemoveFocus eventBean = new EventRequestRemoveFocus();
                eventBean.setmFocusModel(mFocusModel);
                eventBus.post(eventBean);
            }

            @Override
            public void onError(int statusCode, String message) {
                // Undoes the early switch: 0 goes back to 1, and 2 or any other value goes to 3.
                if (mFanModel.getInterestState() == 0) {
                    mFanModel.setInterestState(1);
                } else {
                    mFanModel.setInterestState(3);
                }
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
     * 0 becomes 1 and any other value becomes 3, so from the tap handler 2 becomes 3, all before
     * the request goes out.
     */
    public void requestAddFans(final FanModel mFanModel) {
        if (mFanModel.getInterestState() == 0) {
            mFanModel.setInterestState(1);
        } else {
            mFanModel.setInterestState(3);
        }
        // The request is built after the model already shows the new state.
        mAddMyAttentionRequestTask = new AddInterestRequest(mFanModel.getUid(), PAGE_FROM_USERPAGE);
        mAddMyAttentionRequestTask.send(new ResultCallback() {

            @Override
            public void onSuccess(Object data) {
                ToastUtil.showSuccessToast(R.string.userpage_foucs_success);
                mIv_Loading.setVisibility(View.GONE);
                mBtn_attention.setVisibility(View.VISIBLE);
                mTv_attention.setVisibility(View.VISIBLE);
                mIv_Loading.clearAnimation();

                EventBus eventBus = EventBus.getDefault();
                eventBus.post(new EventNotifyFocusOrFansList());
                EventRequestAddFocus eventBean = new EventRequestAddFocus();
                // Same copy as in removal, carrying the already switched state, posted after the
                // list-refresh event.
                FocusModel mFocusModel = new FocusModel();
                mFocusModel.setUid(mFanModel.getUid());
                mFocusModel.setAvatarID(mFanModel.getAvatarID());
                mFocusModel.setInterestState(mFanModel.getInterestState());
                mFocusModel.setNickName(mFanModel.getNickName());
                mFocusModel.setSignature(mFanModel.getSignature());
                eventBean.setmFocusModel(mFocusModel);
                eventBus.post(eventBean);
            }

            @Override
            public void onError(int statusCode, String message) {
                // Undoes the early switch: 1 goes back to 0, and 3 or any other value goes to 2.
                // Example: 2 became 3 before sending and returns to 2 here.
                if (mFanModel.getInterestState() == 1) {
                    mFanModel.setInterestState(0);
                } else {
                    mFanModel.setInterestState(2);
                }
                mIv_Loading.setVisibility(View.GONE);
                mBtn_attention.setVisibility(View.VISIBLE);
                mTv_attention.setVisibility(View.VISIBLE);
                mIv_Loading.clearAnimation();
                Logger.logVerbose(message);
                // Generic HTTP error toast, shown after the control is restored.
                ToastUtil.showToast(R.string.http_error);
            }
        });
    }

    /**
     * 显示关注相关字段
     */
    public void makeForegroundColorSpan(String str, int color) {

        // Colours characters 0 to 3 only; a string shorter than four characters makes setSpan
        // throw IndexOutOfBoundsException.
        SpannableString spannableString = new SpannableString(str);
        ForegroundColorSpan mForegroundColorSpan = new ForegroundColorSpan(color);
        spannableString.setSpan(mForegroundColorSpan, 0, 4,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mTv_attention.setText(spannableString);
    }
}
