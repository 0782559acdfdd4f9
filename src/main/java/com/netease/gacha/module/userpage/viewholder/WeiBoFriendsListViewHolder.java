/*
 * Binds one recommended user to a list row: portrait, nickname, "@name", up to three post tiles
 * and a follow button whose panel depends on the user's relation value. inflate() looks up the
 * views once, and refresh() then binds each item. refresh() also registers listeners on the item
 * so that follow changes raised elsewhere update this row. Each button click either opens the
 * login dialog (in default mode) or sends an add or remove request. When a request succeeds, the
 * relation is shifted by one and updateInterestStatus() redraws the button. Every click handler
 * reads the shared mRecommendUser when it runs, so refresh() must have run first.
 */
package com.netease.gacha.module.userpage.viewholder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.squareview.SquareDraweeView;
import com.netease.gacha.common.view.squareview.SquareRelativeLayout;
import com.netease.gacha.common.widget.MenuPopupWindow;
import com.netease.gacha.module.dynamic.model.PostInfoModel;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.module.userpage.model.FocusModel;
import com.netease.gacha.module.userpage.model.WeiBoRecommendUserModel;
import com.netease.gacha.module.userpage.request.AddInterestRequest;
import com.netease.gacha.module.userpage.request.DelInterestRequest;
import com.netease.gacha.module.userpage.viewholder.item.WeiBoFriendsListViewHolderItem;
import com.netease.gacha.network.ImageUrlBuilder;
import com.netease.gacha.network.ResultCallback;

import java.util.List;

@LayoutId(layoutId = R.layout.item_attention_weibo_friend)
public class WeiBoFriendsListViewHolder extends BaseViewHolder {
    /**
     * Square size, in pixels, requested for image tiles. For example, if screenWidth is 1080 and
     * dpToPx(20.0F) returns 60, the value is 1020.
     */
    private final int USER_IMAGE_WIDTH = ScreenUtil.screenWidth - ScreenUtil.dpToPx(20.0F);
    /**
     * Model of the row currently bound. It is replaced on each refresh(), and all click handlers
     * and request callbacks read and mutate this object.
     */
    private WeiBoRecommendUserModel mRecommendUser;
    private SimpleDraweeView mSdv_active_user;
    /**
     * Posts of the bound user. showPostInfo() reads only the first three, and a null or empty list
     * hides the post strip.
     */
    List<PostInfoModel> mProducts;

    private TextView mTvUserName, mTvUserWeiboName;
    //帖子模块
    private SquareRelativeLayout[] mFl_user_posts;
    /**
     * These three arrays are filled in parallel, so index i in each refers to the same tile.
     */
    private SquareDraweeView[] mSdv_user_posts;
    private TextView[] mTv_user_posts;

    private LinearLayout mLlPostinfo;

    /**
     * At most one of these three panels is visible at a time, chosen by updateInterestStatus().
     */
    private LinearLayout mLlRightUnfocused, mLlRightFocused, mLlRightEachfocused;
    /**
     * Only the latest request is kept; each send replaces the previous reference.
     */
    private DelInterestRequest mPostQuitFocusRequestTask;
    private AddInterestRequest mAddMyFocusRequestTask;
    /**
     * Created lazily on the first cancel click and reused for later clicks on this holder.
     */
    private MenuPopupWindow mPopupwindowMenu;

    public WeiBoFriendsListViewHolder(View v) {
        super(v);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void inflate() {
        // Views are looked up once per holder and then reused by every refresh().
        mSdv_active_user = (SimpleDraweeView) view.findViewById(R.id.draweeview_active_user_head);
        mTvUserName = (TextView) view.findViewById(R.id.txt_weibo_user_name);
        mTvUserWeiboName = (TextView) view.findViewById(R.id.txt_weibo_user_weiboname);
        mLlRightFocused = (LinearLayout) view.findViewById(R.id.ll_weibo_user_right_focused);
        mLlRightUnfocused = (LinearLayout) view.findViewById(R.id.ll_weibo_user_right_unfocused);
        mLlRightEachfocused = (LinearLayout) view.findViewById(R.id.ll_weibo_user_right_each_focused);
        mLlPostinfo = (LinearLayout) view.findViewById(R.id.ll_weibo_user_post);
        // The fixed length 3 matches the three tile ids below and the loop bound in
        // showPostInfo().
        mFl_user_posts = new SquareRelativeLayout[3];
        mSdv_user_posts = new SquareDraweeView[3];
        mTv_user_posts = new TextView[3];
        mFl_user_posts[0] = (SquareRelativeLayout) view.findViewById(R.id.fl_weibo_user_tag0);
        mFl_user_posts[1] = (SquareRelativeLayout) view.findViewById(R.id.fl_weibo_user_tag1);
        mFl_user_posts[2] = (SquareRelativeLayout) view.findViewById(R.id.fl_weibo_user_tag2);
        mSdv_user_posts[0] = (SquareDraweeView) view.findViewById(R.id.sdv_weibo_user_tag0);
        mSdv_user_posts[1] = (SquareDraweeView) view.findViewById(R.id.sdv_weibo_user_tag1);
        mSdv_user_posts[2] = (SquareDraweeView) view.findViewById(R.id.sdv_weibo_user_tag2);
        mTv_user_posts[0] = (TextView) view.findViewById(R.id.tv_weibo_user_tag0);
        mTv_user_posts[1] = (TextView) view.findViewById(R.id.tv_weibo_user_tag1);
        mTv_user_posts[2] = (TextView) view.findViewById(R.id.tv_weibo_user_tag2);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads mRecommendUser when tapped, so after recycling this listener opens
                // whichever user is bound then, without being registered again.
                UserPageActivity.startUserPage(view.getContext(), mRecommendUser.getUid());
            }
        });
    }

    @Override
    public void refresh(RecyclerItem item) {
        // The cast requires every item bound here to carry a WeiBoRecommendUserModel.
        mRecommendUser = (WeiBoRecommendUserModel) item.getDataModel();
        if (item instanceof WeiBoFriendsListViewHolderItem) {
            WeiBoFriendsListViewHolderItem i = (WeiBoFriendsListViewHolderItem) item;
            // These listeners are attached to the item rather than the holder, so follow changes
            // reported through the item reach whichever holder last bound it.
            i.setRequestAddFocusListener(new WeiBoFriendsListViewHolderItem.RequestAddFocusListener() {
                @Override
                public void requestAddFocus(FocusModel focus) {
                    // Compares uids because the holder may have been rebound to a different user
                    // since the listener was set. Only a matching event changes the relation and
                    // redraws the button.
                    if (mRecommendUser.getUid().equals(focus.getUid())) {
                        mRecommendUser.setRelation(focus.getInterestState());
                        updateInterestStatus();
                    }
                }
            });
            i.setRequestRemoveFocusListener(new WeiBoFriendsListViewHolderItem.RequestRemoveFocusListener() {
                @Override
                public void requestRemoveFocus(FocusModel focus) {
                    if (mRecommendUser.getUid().equals(focus.getUid())) {
                        mRecommendUser.setRelation(focus.getInterestState());
                        updateInterestStatus();
                    }

                }
            });
        }
        mProducts = mRecommendUser.getPostInfos();
        // A null portrait is replaced in the model by an empty string before the thumbnail URI is
        // built.
        if (mRecommendUser.getPortrait() == null) {
            mRecommendUser.setPortrait("");
        }
        // Requests a 44 by 44 scaled thumbnail of the portrait.
        Uri portraitUri = ImageUrlBuilder.getScaledThumbnailUri(mRecommendUser.getPortrait(), 44, 44);
        mSdv_active_user.setImageURI(portraitUri);
        mTvUserName.setText(mRecommendUser.getNickname());
        mTvUserWeiboName.setText("@" + mRecommendUser.getName());
        // Sets the button panel for the new model before the post tiles are filled.
        updateInterestStatus();
        if (mProducts != null && mProducts.size() > 0) {
            showPostInfo();
        } else {
            mLlPostinfo.setVisibility(View.GONE);
        }
    }

    /**
     * Precondition: mProducts is non-null and non-empty, which the caller checks.
     */
    private void showPostInfo() {
        mLlPostinfo.setVisibility(View.VISIBLE);
        int len = mProducts.size();
        // All three slots are visited so that tiles left over from a previously bound user are
        // reset. For example, with two posts, slots 0 and 1 are filled and slot 2 is set
        // INVISIBLE, which keeps its space in the layout, and loses its listener.
        for (int i = 0; i < 3; i++) {
            if (i < len) {
                mFl_user_posts[i].setVisibility(View.VISIBLE);
                final PostInfoModel postInfo = mProducts.get(i);
                // Type 1 posts show as text only. For a serial post the text is the title and
                // subtitle joined by a space.
                if (postInfo.getType() == 1) {
                    if (postInfo.isIsSerial()) {
                        mTv_user_posts[i].setText(postInfo.getTitle() + " " + postInfo.getSubTitle());
                    } else {
                        mTv_user_posts[i].setText((postInfo.getTitle()));
                    }
                    mTv_user_posts[i].setVisibility(View.VISIBLE);
                    mSdv_user_posts[i].setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(postInfo.getImageID())) {
                    Uri imageUri = ImageUrlBuilder.getWebpEnlargedUri(postInfo.getImageID(), USER_IMAGE_WIDTH, USER_IMAGE_WIDTH, 30);
                    mTv_user_posts[i].setVisibility(View.GONE);
                    mSdv_user_posts[i].setVisibility(View.VISIBLE);
                    mSdv_user_posts[i].setImageURI(imageUri);
                } else {
                    // With no image id, the tile falls back to the post digest as text.
                    mTv_user_posts[i].setVisibility(View.VISIBLE);
                    mTv_user_posts[i].setText(postInfo.getDigest());
                    mSdv_user_posts[i].setVisibility(View.GONE);
                }
                mFl_user_posts[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shielded is checked before deleted, so a post that is both shows the
                        // shield tip. The detail page opens only when the post is neither.
                        if (postInfo.isShield()) {
                            ToastUtil.showErrorToast(R.string.tip_shield);
                        } else if (postInfo.isDelete()) {
                            ToastUtil.showErrorToast(R.string.tip_delete);
                        } else {
                            PostDetailAllActivity.start(view.getContext(), postInfo.getId());
                        }
                    }
                });
            } else {
                mFl_user_posts[i].setVisibility(View.INVISIBLE);
                // Clearing the listener stops a hidden tile from opening a stale post.
                mFl_user_posts[i].setOnClickListener(null);
            }
        }
    }

    private void updateInterestStatus() {
        // Relation 0 or 2 shows the follow (unfocused) panel. Relation 1 shows the focused panel
        // and relation 3 the each-focused panel. Any other value leaves all three panels
        // invisible.
        if (mRecommendUser.getRelation() == 0 || mRecommendUser.getRelation() == 2) {
            mLlRightFocused.setVisibility(View.INVISIBLE);
            mLlRightUnfocused.setVisibility(View.VISIBLE);
            mLlRightEachfocused.setVisibility(View.INVISIBLE);
            mLlRightUnfocused.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In default mode a login dialog is shown instead of sending a request.
                    if (AppSettings.isDefaultMode()) {
                        LoginActivity.showDialog(v.getContext());
                    } else {
                        requestAddFans();
                    }
                }
            });
        } else {
            // All three panels are hidden first, so that a value other than 1 or 3 shows none of
            // them.
            mLlRightFocused.setVisibility(View.INVISIBLE);
            mLlRightUnfocused.setVisibility(View.INVISIBLE);
            mLlRightEachfocused.setVisibility(View.INVISIBLE);
            if (mRecommendUser.getRelation() == 1) {
                mLlRightFocused.setVisibility(View.VISIBLE);
                mLlRightFocused.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppSettings.isDefaultMode()) {
                            LoginActivity.showDialog(v.getContext());
                        } else {
                            cancleFans();
                        }
                    }
                });
            } else if (mRecommendUser.getRelation() == 3) {
                mLlRightEachfocused.setVisibility(View.VISIBLE);
                mLlRightEachfocused.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppSettings.isDefaultMode()) {
                            LoginActivity.showDialog(v.getContext());
                        } else {
                            cancleFans();
                        }
                    }
                });
            }
        }
    }


    private void cancleFans() {
        // The menu is built only once. Its items come from R.array.change_focus: position 0 sends
        // the remove request and any other position only dismisses the menu.
        if (mPopupwindowMenu == null) {
            mPopupwindowMenu = MenuPopupWindow.create(view.getContext());
            String[] items = view.getContext().getResources().getStringArray(R.array.change_focus);
            mPopupwindowMenu.addItems(items);
            mPopupwindowMenu.setAnimationStyle(R.style.PopupWindowMenuAnimation);
            mPopupwindowMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position == 0) {
                        requestCancleFans();
                        mPopupwindowMenu.dismiss();
                    } else {
                        mPopupwindowMenu.dismiss();
                    }
                }
            });
        }
        // The menu is shown anchored to the row view on every call.
        mPopupwindowMenu.showAtLocation(view);
    }

    private void requestCancleFans() {
        // A new request is created on each call, keyed by the bound user's uid.
        mPostQuitFocusRequestTask = new DelInterestRequest(mRecommendUser.getUid());
        mPostQuitFocusRequestTask.send(new ResultCallback() {
            @Override
            public void onSuccess(Object resultData) {
                ToastUtil.showSuccessToast(R.string.userpage_remove_success);
                // Decrements the relation by one: 1 becomes 0 and 3 becomes 2.
                // updateInterestStatus() draws both results as the follow panel.
                mRecommendUser.setRelation(mRecommendUser.getRelation() - 1);
                updateInterestStatus();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // On failure the relation is left unchanged, and the error message is only logged.
                ToastUtil.showErrorToast(R.string.userpage_remove_foucsed);
                Logger.logVerbose(errMsg);
            }
        });
    }

    private void requestAddFans() {
        // A new request is created on each call, keyed by the bound user's uid.
        mAddMyFocusRequestTask = new AddInterestRequest(mRecommendUser.getUid());
        mAddMyFocusRequestTask.send(new ResultCallback() {
            @Override
            public void onSuccess(Object resultData) {
                ToastUtil.showSuccessToast(R.string.userpage_foucs_success);
                // Increments the relation by one: 0 becomes 1 (focused panel) and 2 becomes 3
                // (each-focused panel).
                mRecommendUser.setRelation(mRecommendUser.getRelation() + 1);
                updateInterestStatus();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // On failure the relation and the panel stay unchanged, and a generic network
                // error toast is shown.
                Logger.logVerbose(errMsg);
                ToastUtil.showToast(R.string.http_error);
            }
        });
    }

}
