/*
 * Binds one recommended-user row in a recycler list: portrait, name, intro, and a follow control
 * whose icon and label come from the model's relation code. inflate must run before refresh,
 * because refresh writes into the views that inflate looks up. Tapping the control follows the
 * user when the relation is 0 or 2 and otherwise opens their user page. Tapping the row always
 * opens the page. The follow and unfollow requests change the bound model's relation only on
 * success, then post an EventNotifyFocusOrFansList on the default EventBus.
 */
package com.netease.gacha.module.dynamic.viewholder;

import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.network.ResultCallback;
import com.netease.gacha.network.ImageUrlBuilder;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.widget.MenuPopupWindow;
import com.netease.gacha.module.dynamic.model.RecommendUserModel;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.module.userpage.request.AddInterestRequest;
import com.netease.gacha.module.userpage.request.DelInterestRequest;
import com.netease.gacha.module.userpage.model.EventNotifyFocusOrFansList;

import de.greenrobot.event.EventBus;

@LayoutId(layoutId = R.layout.item_dynamic_hot_follow)
public class DynamicHotFollowViewHolder extends BaseViewHolder {

    private SimpleDraweeView mSdv_image;
    private LinearLayout mLl_attention_right;
    private Button mBtn_attention;
    private TextView mTv_name;
    private TextView mTv_desc;
    private TextView mTv_attention;

    private MenuPopupWindow mPopupwindowMenu;
    /**
     * Replaced on every refresh. The click listeners read this field when the click happens, not
     * when they are created, so a recycled holder acts on the item it currently shows.
     */
    private RecommendUserModel mRecommendUserModel;
    /**
     * Each call to requestAddFoucs or requestRemoveFoucs overwrites its field with a new request,
     * so these fields only reference the latest request sent.
     */
    private AddInterestRequest mAddMyAttentionRequestTask;
    private DelInterestRequest mPostQuitFocusRequestTask;

    public DynamicHotFollowViewHolder(View mView) {
        super(mView);
    }

    @Override
    public void inflate() {
        mSdv_image = (SimpleDraweeView) view.findViewById(R.id.sdv_image);
        mTv_name = (TextView) view.findViewById(R.id.tv_name);
        mLl_attention_right = (LinearLayout) view.findViewById(R.id.ll_attention_right);
        mTv_attention = (TextView) view.findViewById(R.id.tv_attention);
        mTv_desc = (TextView) view.findViewById(R.id.tv_desc);
        mBtn_attention = (Button) view.findViewById(R.id.btn_attention);
    }

    @Override
    public void refresh(RecyclerItem data) {
        // Assumes the item's data model is a RecommendUserModel; any other type makes this cast
        // throw ClassCastException.
        mRecommendUserModel = (RecommendUserModel) data.getDataModel();
        // Asks for a 45 by 45 scaled thumbnail of the portrait rather than the full image.
        Uri imageUri = ImageUrlBuilder.getScaledThumbnailUri(mRecommendUserModel.getPortrait(), 45, 45);
        mSdv_image.setImageURI(imageUri);
        mTv_name.setText(mRecommendUserModel.getName());
        mTv_desc.setText(mRecommendUserModel.getIntro());
        // Set back to visible on every bind, so the container is shown whatever state a recycled
        // row was in.
        mLl_attention_right.setVisibility(View.VISIBLE);

        String mySelf = SessionCache.getAccountKey();
        // Compares the row's uid with the logged-in account key. On a match the row shows the
        // "myself" label instead of a follow state.
        if (mRecommendUserModel.getUid().equals(mySelf)) {// 自己
            mBtn_attention.setBackgroundResource(R.drawable.icon_userpage_myself);
            mTv_attention.setText(StringUtil.getString(R.string.userpage_myself));
            // Clears any listener left from an earlier bind, so the user's own row does nothing
            // when the control is tapped.
            mLl_attention_right.setOnClickListener(null);
        } else {
            // Relation codes as handled here: 0 and 2 share the follow icon and label, 1 shows
            // followed, and any other value shows the mutual-follow icon and label.
            if (mRecommendUserModel.getRelation() == 0) {
                // 关注
                mBtn_attention.setBackgroundResource(R.drawable.icon_userpage_attention);
                makeForegroundColorSpan(view.getContext().getString(R.string.userpage_foucs),
                        view.getContext().getResources().getColor(R.color.userpage_my_attention_only));
            } else if (mRecommendUserModel.getRelation() == 1) {
                // 已关注
                mBtn_attention.setBackgroundResource(R.drawable.icon_userpage_attentioned);
                mTv_attention.setText(StringUtil.getString(R.string.userpage_foucsed));
            } else if (mRecommendUserModel.getRelation() == 2) {
                // 粉丝
                mBtn_attention.setBackgroundResource(R.drawable.icon_userpage_attention);
                makeForegroundColorSpan(view.getContext().getString(R.string.userpage_foucs),
                        view.getContext().getResources().getColor(R.color.userpage_my_attention_only));
            } else {
                // 相互关注
                mBtn_attention.setBackgroundResource(R.drawable.icon_userpage_attentioned_each);
                makeForegroundColorSpan(view.getContext().getString(R.string.userpage_foucsed_each_other),
                        view.getContext().getResources().getColor(R.color.userpage_my_attention_each));
            }
            // A new listener is attached on each bind, replacing the one from the previous item.
            mLl_attention_right.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 未关注时直接关注，否则跳到个人主页
                    if (mRecommendUserModel.getRelation() == 0 || mRecommendUserModel.getRelation() == 2) {
                        requestAddFoucs(mRecommendUserModel);
                    } else {
                        UserPageActivity.startUserPage(v.getContext(), mRecommendUserModel.getUid());
                    }
                }
            });

        }
        // The whole row opens the user page. This includes the user's own row, where only the
        // follow container's listener is cleared.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 跳到个人主页
                UserPageActivity.startUserPage(v.getContext(), mRecommendUserModel.getUid());
            }
        });

    }

    /**
     * Builds the menu once on first use and reuses it afterwards. Its item listener unfollows
     * mRecommendUserModel as it is at click time.
     */
    private void showPopupMenu(int position) {
        if (mPopupwindowMenu == null) {
            mPopupwindowMenu = MenuPopupWindow.create(view.getContext());
            String[] contentArr = view.getContext().getResources().getStringArray(R.array.change_focus);
            mPopupwindowMenu.addItems(contentArr);
            mPopupwindowMenu.setAnimationStyle(R.style.PopupWindowMenuAnimation);
            mPopupwindowMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The first entry of the change_focus array means unfollow. Every other entry
                    // only closes the menu.
                    if (position == 0) {
                        // 取消关注
                        requestRemoveFoucs(mRecommendUserModel);
                        mPopupwindowMenu.dismiss();
                    } else {
                        mPopupwindowMenu.dismiss();
                    }
                }
            });
        }
        mPopupwindowMenu.showAtLocation(view);
    }

    /**
     * Sends a request to unfollow model's uid. The model object is captured, so the result is
     * applied to it even if the holder has been rebound meanwhile.
     */
    public void requestRemoveFoucs(final RecommendUserModel model) {
        mPostQuitFocusRequestTask = new DelInterestRequest(model.getUid());
        mPostQuitFocusRequestTask.send(new ResultCallback() {

            @Override
            public void onSuccess(Object responseData) {
                ToastUtil.showSuccessToast(R.string.userpage_remove_success);
                // Maps the relation after unfollowing: 1 becomes 0. Any other value becomes 2, for
                // example mutual 3 falls back to 2.
                if (model.getRelation() == 1) {
                    model.setRelation(0);
                } else {
                    model.setRelation(2);
                }
                // Only the model is changed here. These views show the new relation only when
                // refresh runs again.
                EventBus.getDefault().post(new EventNotifyFocusOrFansList());
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showErrorToast(R.string.userpage_remove_foucsed);
                Logger.logVerbose(errorMsg);
            }
        });
    }

    /**
     * Sends a request to follow model's uid. On error the relation stays as it was, and a generic
     * network error toast is shown.
     */
    public void requestAddFoucs(final RecommendUserModel model) {
        mAddMyAttentionRequestTask = new AddInterestRequest(model.getUid());
        mAddMyAttentionRequestTask.send(new ResultCallback() {

            @Override
            public void onSuccess(Object responseData) {
                ToastUtil.showSuccessToast(R.string.userpage_foucs_success);
                // Maps the relation after following: 0 becomes 1. Any other value becomes 3, for
                // example 2 turns into 3.
                if (model.getRelation() == 0) {
                    model.setRelation(1);
                } else {
                    model.setRelation(3);
                }
                EventNotifyFocusOrFansList list = new EventNotifyFocusOrFansList();
                EventBus.getDefault().post(list);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Logger.logVerbose(errorMsg);
                ToastUtil.showToast(R.string.http_error);
            }
        });
    }

    /**
     * Colors the first four characters of string with the given color and shows the result on the
     * follow label. string must be at least four characters long, because setSpan throws
     * IndexOutOfBoundsException when the end index is past the text.
     */
    public void makeForegroundColorSpan(String string, int color) {
        SpannableString span = new SpannableString(string);
        ForegroundColorSpan fgcs = new ForegroundColorSpan(color);// 定义前景色
        span.setSpan(fgcs, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置前四个字符的前景色
        mTv_attention.setText(span);
    }
}
