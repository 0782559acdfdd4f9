/*
 * Binds one row of another user's G-list list: a name with its post count, a follower count, a
 * 51dp thumbnail, and a follow button on the right. refresh reads the item's OtherGDanModel, sends
 * a row click to the detail screen and builds a button listener that either follows or, through
 * popuMeunu, unfollows. Both network callbacks change the item's model, then call refresh again
 * only when mAdapterItem still equals the item they started with, because the holder may have been
 * rebound to another row while the request ran. The button is hidden when the list belongs to the
 * signed-in account.
 */
package com.netease.gacha.module.userpage.viewholder;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.network.ResultCallback;
import com.netease.gacha.network.ImageUrlBuilder;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.widget.MenuPopupWindow;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.userpage.activity.GDanDetailActivity;
import com.netease.gacha.module.userpage.request.FollowCollectRequest;
import com.netease.gacha.module.userpage.request.UnfollowCollectRequest;
import com.netease.gacha.module.userpage.model.OtherGDanModel;

/**
 * [他人的G单界面]列表视图
 * @see OtherGDanModel
 */
@LayoutId(layoutId = R.layout.item_userpage_gdan)
public class OtherGDanViewHolder extends BaseViewHolder {

    /**
     * Model of the currently bound row; the row listener and popuMeunu read this field when they
     * fire, not when they were built.
     */
    private OtherGDanModel model;
    private SimpleDraweeView mIconImg;
    private TextView mGDanName;
    private TextView mGDanFollow;
    private TextView mGDanStatus;
    /**
     * Item last passed to refresh; async callbacks compare it with the item they captured to tell
     * whether this holder still shows that row.
     */
    private RecyclerItem mAdapterItem;
    private ImageView mGDanAdd;
    /**
     * Passed to AppSettings.setPageFrom before the detail screen is opened from this list.
     */
    private static final String PAGE_FROM = "8";
    private View mRightView;
    /**
     * Listener last built for the right-hand button; kept as a field so failed requests can put it
     * back after the button was disabled.
     */
    private View.OnClickListener clickListener;

    public OtherGDanViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        mGDanName = (TextView) view.findViewById(R.id.tv_other_gdan_name);
        mGDanFollow = (TextView) view.findViewById(R.id.tv_other_gdan_follownum);
        mIconImg = (SimpleDraweeView) view.findViewById(R.id.img_userpage_gdan);
        mGDanStatus = (TextView) view.findViewById(R.id.tv_other_gdan_right);
        mRightView = view.findViewById(R.id.ll_userpage_gdan_right);
    }

    @Override
    public void refresh(final RecyclerItem item) {
        mAdapterItem = item;
        model = (OtherGDanModel) item.getDataModel();
        // E.g. a list named "Cats" with 12 posts shows as "Cats（12）", using full-width
        // parentheses.
        mGDanName.setText(model.getCollect_name() + "（" + model.getPost_count() + "）");
        mGDanFollow.setText("关注 " + model.getFollow_count());
        // Requests a thumbnail scaled to 51dp on both sides, matching the icon view's size.
        Uri uri = ImageUrlBuilder.getScaledThumbnailUri(model.getPicid(), ScreenUtil.dpToPx(51), ScreenUtil.dpToPx(51));
        mIconImg.setImageURI(uri);
        mIconImg.setTag(model.getPicid());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackUtil.trackEventByIds(R.string.track_eventId_gdan_detail, R.string.track_category_gdan,
                        R.string.track_gdandetail_from_other_gdan);
                AppSettings.setPageFrom(PAGE_FROM);
                // Opens the detail screen with the owner's uid and this list's id, after the
                // tracking event and page origin are recorded.
                GDanDetailActivity.start(view.getContext(), model.getUid(), model.getId());
            }
        });

        // Reset to visible first, since this holder may have hidden the button for the owner's own
        // list on an earlier bind.
        mRightView.setVisibility(View.VISIBLE);
        // Followed lists get a grey, bordered button whose click opens the unfollow menu instead
        // of sending a request.
        if (model.isFollow()) {
            mGDanStatus.setText(R.string.userpage_foucsed);
            mGDanStatus.setTextColor(ResourceUtil.getColor(R.color.gray_ac));
            mRightView.setBackgroundResource(R.drawable.shape_border_disable);
            clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popuMeunu(view);
                }
            };
            mRightView.setOnClickListener(clickListener);
        } else {
            mGDanStatus.setText(R.string.userpage_unfoucs_add);
            mGDanStatus.setTextColor(ResourceUtil.getColor(R.color.text_green_3c));
            mRightView.setBackgroundResource(R.drawable.selector_common_pressed);

            clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In default mode no request is sent; the login dialog is shown with this
                    // list's id as text and the value 3.
                    if (AppSettings.isDefaultMode()) {
                        LoginActivity.showDialogWithMessage(OtherGDanViewHolder.this.view.getContext(), "" + model.getId(), 3);
                    } else {
                        // Clears the listener on the right-hand view so repeated taps cannot send
                        // a second follow request while this one is pending.
                        OtherGDanViewHolder.this.view.findViewById(R.id.ll_userpage_gdan_right).setOnClickListener(null);
                        new FollowCollectRequest(model.getId(), "8").send(new ResultCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                TrackUtil.trackEventByIds(R.string.track_eventId_gdan_commenter, R.string.track_category_gdan,
                                        R.string.track_blank);
                                // Updates the model owned by the item captured at refresh time, so
                                // the change stays with that item even if this holder now shows
                                // another row.
                                OtherGDanModel followed = (OtherGDanModel) item.getDataModel();
                                followed.setFollow(true);
                                followed.setFollow_count(followed.getFollow_count() + 1);
                                // Redraws only when still bound to the same item; e.g. after a
                                // scroll the holder may show a different list, which must not be
                                // overwritten with this one.
                                if (mAdapterItem == item) {
                                    refresh(item);
                                }
                            }

                            @Override
                            public void onError(int errorCode, String desc) {
                                // With error code 413 only the limit toast is shown and the
                                // listener is not put back, so the button stays without a listener
                                // until the next refresh.
                                if (errorCode == 413) {
                                    ToastUtil.showErrorToast("关注G单数量达到上限");
                                } else {
                                    // Other errors restore the stored listener so the user can tap
                                    // again, then show the generic network error toast.
                                    mRightView.setOnClickListener(clickListener);
                                    ToastUtil.showToast(R.string.http_error);
                                }
                            }

                        });
                    }

                }
            };
            // The last row swaps the regular divider for the last-row divider.
            if (model.isLast()) {
                view.findViewById(R.id.userpage_gdan_line).setVisibility(View.GONE);
                view.findViewById(R.id.userpage_gdan_last_line).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.userpage_gdan_line).setVisibility(View.VISIBLE);
                view.findViewById(R.id.userpage_gdan_last_line).setVisibility(View.GONE);
            }
        }
        // Attaches the listener built by the branch above; later callbacks reuse the same object
        // through the field.
        mRightView.setOnClickListener(clickListener);

        /* 如果是自己的G单就隐藏关注按钮 */
        if (model.getUid().equals(SessionCache.getAccountKey())) {
            mRightView.setVisibility(View.GONE);
            // Hiding alone would leave the listener in place, so it is cleared as well.
            mRightView.setOnClickListener(null);
        }
    }

    /**
     * Shows the change_focus menu anchored at the tapped button; only the first entry acts, by
     * sending an unfollow request, while tapping any entry dismisses the menu.
     */
    private void popuMeunu(View view) {

        final MenuPopupWindow menu = MenuPopupWindow.create(view.getContext());

        menu.addItems(OtherGDanViewHolder.this.view.getContext().getResources().getStringArray(R.array.change_focus));

        menu.showAtLocation(view);

        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (position == 0) {
                    mRightView.setOnClickListener(null);
                    // Captures the bound item at tap time, so the callback updates that item's
                    // model and can detect a later rebind.
                    final RecyclerItem item = mAdapterItem;
                    new UnfollowCollectRequest(model.getId(), "9").send(new ResultCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            OtherGDanModel unfollowed = (OtherGDanModel) item.getDataModel();
                            unfollowed.setFollow(false);
                            // Decrements the follower count locally, e.g. 5 becomes 4, rather than
                            // reloading it.
                            unfollowed.setFollow_count(unfollowed.getFollow_count() - 1);
                            if (mAdapterItem == item) {
                                refresh(item);
                            }
                        }

                        @Override
                        public void onError(int errorCode, String desc) {
                            // On failure the stored listener is reattached and the generic network
                            // error toast is shown.
                            mRightView.setOnClickListener(clickListener);
                            ToastUtil.showToast(R.string.http_error);
                        }

                    });
                }
                menu.dismiss();
            }
        });
    }

}
