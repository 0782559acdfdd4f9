/*
 * Binds one followed-user row in a recycler list: avatar thumbnail, nickname, signature, and a
 * follow control on the right whose icon and label depend on the model's interest state. refresh
 * stores the FocusModel in a field. Every click handler reads that field when it fires, so a
 * reused holder always acts on the row it was last bound to. Tapping the control in state 0 or 2
 * swaps it for a spinning loading image and sends an add request, while other states open a popup
 * menu whose first item sends a remove request. Each request callback hides the spinner and
 * restores the control; on success it changes the model's state and posts two EventBus events.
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
import com.netease.gacha.module.userpage.model.FocusModel;
import com.netease.gacha.network.ImageUrlBuilder;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

/**
 * Same row layout as OtherFanViewHolder, so both holders look up the same view ids.
 */
@LayoutId(layoutId = R.layout.item_userpage_my_attention_list)
public class OtherAttentionViewHolder extends BaseViewHolder {
    private SimpleDraweeView mSdv_image;
    private TextView         mTv_name;
    private TextView         mTv_desc;
    private Button           mBtn_attention;
    private TextView         mTv_attention;

    private LinearLayout     mLl_attention_right;
    private ImageView        mIv_Loading;
    private View             mV_divider;
    /**
     * Loaded anew in refresh, but only for rows that are not the signed-in user. The click
     * handlers start it on the loading image and the request callbacks clear it.
     */
    private Animation        loadingAnimator;
    /**
     * Built the first time the menu is needed and then kept for the life of this holder, so its
     * item listener is attached once.
     */
    private MenuPopupWindow  mPopupwindowMenu;

    /**
     * Replaced on every refresh; the listeners read this field, not a captured copy, when they
     * fire.
     */
    private FocusModel       mFocusModel;

    private DelInterestRequest mPostQuitFocusRequestTask;

    private AddInterestRequest mAddMyAttentionRequestTask;

    /**
     * Passed as the second argument of both the add and the remove request.
     */
    private static String    PAGE_FROM_USERPAGE = "8";

    public OtherAttentionViewHolder(View view) {
        super(view);
    }

    /**
     * Fills the view fields; refresh dereferences them, so this must run before the first refresh.
     */
    @Override
    public void inflate() {
        mSdv_image = (SimpleDraweeView) view.findViewById(R.id.sdv_image);
        mTv_name = (TextView) view.findViewById(R.id.tv_name);
        mLl_attention_right = (LinearLayout) view.findViewById(R.id.ll_attention_right);
        mTv_attention = (TextView) view.findViewById(R.id.tv_attention);
        mTv_desc = (TextView) view.findViewById(R.id.tv_desc);
        mBtn_attention = (Button) view.findViewById(R.id.btn_attention);
        mV_divider = view.findViewById(R.id.v_divider);
        mIv_Loading = (ImageView) view.findViewById(R.id.iv_loading);
    }

    @Override
    public void refresh(RecyclerItem item) {
        // The item's data model must be a FocusModel; any other type throws ClassCastException
        // here.
        mFocusModel = (FocusModel) item.getDataModel();

        // Requests a 45 by 45 thumbnail for the avatar id.
        Uri uri = ImageUrlBuilder.getScaledThumbnailUri(mFocusModel.getAvatarID(), 45, 45);
        mSdv_image.setImageURI(uri);
        mTv_name.setText(mFocusModel.getNickName());
        // A null or empty signature shows the info_default string instead.
        if (mFocusModel.getSignature() == null || mFocusModel.getSignature().length() == 0) {
            mTv_desc.setText(view.getContext().getString(R.string.info_default));
        } else {
            mTv_desc.setText(mFocusModel.getSignature());
        }
        // Reset to visible on every bind, since the same holder may show any row.
        mLl_attention_right.setVisibility(View.VISIBLE);
        String uid = SessionCache.getAccountKey();
        // getUid must not be null. If the session key is null, equals returns false and the row is
        // treated as another user. On the signed-in user's own row the listener is cleared, so a
        // reused holder cannot keep the previous row's follow handler, and no loading animation is
        // loaded.
        if (mFocusModel.getUid().equals(uid)) {
            mBtn_attention.setBackgroundResource(R.drawable.icon_userpage_myself);
            mTv_attention.setText(StringUtil.getString(R.string.userpage_myself));
            mLl_attention_right.setOnClickListener(null);
        } else {
            // States 0 and 2 draw the same follow icon and coloured label, and state 1 draws the
            // followed icon with plain text. Any other value, such as 3, draws the mutual icon
            // with the other colour. The add and remove callbacks only move between these four
            // values.
            if (mFocusModel.getInterestState() == 0) {
                mBtn_attention.setBackgroundResource(R.drawable.icon_userpage_attention);
                makeForegroundColorSpan(view.getContext().getString(R.string.userpage_foucs),
                        view.getContext().getResources().getColor(R.color.userpage_my_attention_only));
            } else if (mFocusModel.getInterestState() == 1) {
                mBtn_attention.setBackgroundResource(R.drawable.icon_userpage_attentioned);
                mTv_attention.setText(StringUtil.getString(R.string.userpage_foucsed));
            } else if (mFocusModel.getInterestState() == 2) {
                mBtn_attention.setBackgroundResource(R.drawable.icon_userpage_attention);
                makeForegroundColorSpan(view.getContext().getString(R.string.userpage_foucs),
                        view.getContext().getResources().getColor(R.color.userpage_my_attention_only));
            } else {
                mBtn_attention.setBackgroundResource(R.drawable.icon_userpage_attentioned_each);
                makeForegroundColorSpan(
                        view.getContext().getString(R.string.userpage_foucsed_each_other),
                        view.getContext().getResources().getColor(R.color.userpage_my_attention_each));
            }
            // Built per bind; the tap handler below and the popup menu share this one instance.
            loadingAnimator = AnimationUtils.loadAnimation(view.getContext(),
                    R.anim.ainm_loading_chrysanthemum);
            AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
            loadingAnimator.setInterpolator(interpolator);

            mLl_attention_right.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // In default mode the tap only opens the login dialog and records a tracking
                    // event; no request is sent and the model is untouched.
                    if (AppSettings.isDefaultMode()) {
                        LoginActivity.showDialog(view.getContext());
                        TrackUtil.trackEventByIds(R.string.track_login_trigger,
                                R.string.track_login_category, R.string.track_login_follow);
                        return;
                    }
                    // The state is read at tap time, so a state changed by an earlier successful
                    // request picks the new branch. Example: after an add turns 0 into 1, the next
                    // tap opens the menu instead of adding again.
                    if (mFocusModel.getInterestState() == 0
                            || mFocusModel.getInterestState() == 2) {
                        // Button and label are hidden while the spinner runs; both add callbacks,
                        // success and error, make them visible again.
                        mBtn_attention.setVisibility(View.GONE);
                        mTv_attention.setVisibility(View.GONE);
                        mIv_Loading.setVisibility(View.VISIBLE);

                        mIv_Loading.startAnimation(loadingAnimator);
                        requestAddFoucs(mFocusModel);
                    } else {
                        showPopupMenu(mFocusModel.getInterestState());
                    }
                }
            });

        }
        // Set on every bind, including the user's own row; tracking uses a different event id when
        // the row is the signed-in user.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), UserPageActivity.class);
                intent.putExtra("uid", mFocusModel.getUid());
                v.getContext().startActivity(intent);
                if (mFocusModel.getUid().equals(SessionCache.getAccountKey())) {
                    TrackUtil.trackEventByIds(R.string.track_eventId_view_my_page,
                            R.string.track_category_userpage, R.string.track_blank);
                } else {
                    TrackUtil.trackEventByIds(R.string.track_eventId_view_otherpage,
                            R.string.track_category_other, R.string.track_homepage_otherpage);

                }
            }
        });
    }

    /**
     * 显示menu
     * 
     * @param type 关注类型
     */
    private void showPopupMenu(int type) {
        // Later calls reuse the same window and listener. The listener reads mFocusModel when an
        // item is clicked, so it stays correct after rebinding.
        if (mPopupwindowMenu == null) {
            mPopupwindowMenu = MenuPopupWindow.create(view.getContext());
            String[] items = view.getContext().getResources().getStringArray(R.array.change_focus);
            mPopupwindowMenu.addItems(items);
            mPopupwindowMenu.setAnimationStyle(R.style.PopupWindowMenuAnimation);
            mPopupwindowMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 is the first entry of the change_focus array and starts removal;
                    // any other position only closes the menu.
                    if (position == 0) {
                        // The remove request is sent before the menu closes and the spinner
                        // starts; its callbacks stop the spinner.
                        requestRemoveFoucs(mFocusModel);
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
        // Shown on every call, whether the window was just built or reused.
        mPopupwindowMenu.showAtLocation(view);
    }

    /**
     * 移除
     * 
     * @param mFocusModel
     */
    public void requestRemoveFoucs(final FocusModel mFocusModel) {
        // The parameter shadows the field of the same name; the request is built from the
        // parameter's uid.
        mPostQuitFocusRequestTask = new DelInterestRequest(mFocusModel.getUid(), PAGE_FROM_USERPAGE);
        mPostQuitFocusRequestTask.send(new ResultCallback() {

            @Override
            public void onSuccess(Object data) {
                // The spinner is removed and the button and label return. Their icon and text are
                // drawn only in refresh, so these change at the next bind.
                ToastUtil.showSuccessToast(R.string.userpage_remove_success);
                mIv_Loading.setVisibility(View.GONE);
                mBtn_attention.setVisibility(View.VISIBLE);
                mTv_attention.setVisibility(View.VISIBLE);
                mIv_Loading.clearAnimation();
                // Reads the holder's field but writes the parameter; the menu passes the field, so
                // both are the same object there. Example: state 1 becomes 0, and 3 (or any value
                // other than 1) becomes 2.
                if (OtherAttentionViewHolder.this.mFocusModel.getInterestState() == 1) {
                    mFocusModel.setInterestState(0);
                } else {
                    mFocusModel.setInterestState(2);
                }
                // A list-refresh event is posted first, then an EventRequestRemoveFocus carrying
                // this same, already updated, model object.
                EventBus eventBus = EventBus.getDefault();
                eventBus.post(new EventNotifyFocusOrFansList());
                EventRequestRemoveFocus eventBean = new EventRequestRemoveFocus();
                eventBean.setmFocusModel(mFocusModel);
                eventBus.post(eventBean);
            }

            @Override
            public void onError(int statusCode, String message) {
                // The model state stays unchanged; the button and label come back.
                ToastUtil.showErrorToast(R.string.userpage_remove_foucsed);
                Logger.logVerbose(message);
                mIv_Loading.setVisibility(View.GONE);
                mBtn_attention.setVisibility(View.VISIBLE);
                mTv_attention.setVisibility(View.VISIBLE);
                mIv_Loading.clearAnimation();
            }
        });

    }

    /**
     * 关注某人
     * 
     * @param mFocusModel
     */
    public void requestAddFoucs(final FocusModel mFocusModel) {

        // The model is changed only after the request reports success; on error it keeps its old
        // state.
        mAddMyAttentionRequestTask = new AddInterestRequest(mFocusModel.getUid(),
                PAGE_FROM_USERPAGE);
        mAddMyAttentionRequestTask.send(new ResultCallback() {

            @Override
            public void onSuccess(Object data) {
                ToastUtil.showSuccessToast(R.string.userpage_foucs_success);
                mIv_Loading.setVisibility(View.GONE);
                mBtn_attention.setVisibility(View.VISIBLE);
                mTv_attention.setVisibility(View.VISIBLE);
                mIv_Loading.clearAnimation();
                // 0 becomes 1 and every other value becomes 3; from the row's tap handler the
                // state is 0 or 2, so 2 becomes 3.
                if (mFocusModel.getInterestState() == 0) {
                    mFocusModel.setInterestState(1);
                } else {
                    mFocusModel.setInterestState(3);
                }

                // Same event order as removal: the list-refresh notice first, then
                // EventRequestAddFocus with the updated model.
                EventBus eventBus = EventBus.getDefault();
                eventBus.post(new EventNotifyFocusOrFansList());
                EventRequestAddFocus eventBean = new EventRequestAddFocus();
                eventBean.setmFocusModel(mFocusModel);

                eventBus.post(eventBean);
            }

            @Override
            public void onError(int statusCode, String message) {
                // Logs the message, shows the generic HTTP error toast and restores the control,
                // leaving the model's state as it was.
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
     * 显示关注相关字段
     */
    public void makeForegroundColorSpan(String str, int color) {

        // Colours only the first four characters, indices 0 to 3; later characters keep the view's
        // default colour. The string must hold at least four characters, otherwise setSpan throws
        // IndexOutOfBoundsException.
        SpannableString spannableString = new SpannableString(str);
        ForegroundColorSpan mForegroundColorSpan = new ForegroundColorSpan(color);
        spannableString.setSpan(mForegroundColorSpan, 0, 4,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mTv_attention.setText(spannableString);
    }

}
