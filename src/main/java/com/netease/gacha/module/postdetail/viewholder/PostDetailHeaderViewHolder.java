/*
 * Binds the header of a post detail page: author avatar and nickname, circle name, creation time,
 * and a follow button. The button's look and action depend on the model's interest state. The
 * constructor registers the holder on the default EventBus, so it receives add- and remove-follow
 * events posted anywhere, including its own, and repaints when they concern the post's author.
 * refresh fills the fixed fields and calls refreshContent to draw the button; requestAddFans and
 * requestRemoveFans change the state before sending, and map it back on error. The click and event
 * handlers read the stored model, so refresh must run before they fire.
 */
package com.netease.gacha.module.postdetail.viewholder;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.TimeUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.widget.MenuPopupWindow;
import com.netease.gacha.module.dynamic.event.TagEvent;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.mycircles.activity.MyCircleActivity;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.module.userpage.model.EventNotifyFocusOrFansList;
import com.netease.gacha.module.userpage.model.EventRequestAddFocus;
import com.netease.gacha.module.userpage.model.EventRequestRemoveFocus;
import com.netease.gacha.module.userpage.model.FocusModel;
import com.netease.gacha.module.userpage.request.AddInterestRequest;
import com.netease.gacha.module.userpage.request.DelInterestRequest;
import com.netease.gacha.network.ImageUrlBuilder;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

/**
 * for detail page header div.
 */
@LayoutId(layoutId = R.layout.item_post_detail_head)
public class PostDetailHeaderViewHolder extends BaseViewHolder {
    protected TextView mPostAuthor, mCircleName, mPostCreateTime;
    protected SimpleDraweeView mPostHeader;
    protected TextView mTvFocus;
    protected LinearLayout mLl_detail_header_right;
    protected AddInterestRequest mAddMyAttentionRequestTask;
    protected MenuPopupWindow mPopupwindowMenu;
    protected DelInterestRequest mPostQuitFocusRequestTask;
    protected CirclePostModel mCirclePostModel;
    /**
     * This page source value is sent with both follow requests and stored through
     * AppSettings.setPageFrom before a circle is opened.
     */
    private static String PAGE_FROM_POSTDETAIL = "10";

    public PostDetailHeaderViewHolder(View view) {
        super(view);
        // The holder stays subscribed to the default bus from construction on. The inherited
        // bindEvent flag is set alongside the registration.
        EventBus.getDefault().register(this);
        bindEvent = true;
    }

    @Override
    public void inflate() {
        mPostAuthor = (TextView) view.findViewById(R.id.txt_post_detail_author_name);
        // The nickname and the avatar both open the author's user page; only the avatar click is
        // tracked.
        mPostAuthor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPageActivity.startUserPage(v.getContext(), mCirclePostModel.getAuthorID());
            }
        });
        mPostHeader = (SimpleDraweeView) view.findViewById(R.id.draweeview_post_detail_author_head);
        mPostHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.trackEventByIds(R.string.track_eventId_view_my_page, R.string.track_category_userpage, R.string.track_blank);
                UserPageActivity.startUserPage(v.getContext(), mCirclePostModel.getAuthorID());
            }
        });
        mCircleName = (TextView) view.findViewById(R.id.txt_post_detail_circle_name);
        mCircleName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToCircle(mCirclePostModel);
            }
        });
        mPostCreateTime = (TextView) view.findViewById(R.id.txt_post_detail_create_time);
        mTvFocus = (TextView) view.findViewById(R.id.tv_focus);
        mLl_detail_header_right = (LinearLayout) view.findViewById(R.id.ll_detail_header_right);
    }

    @Override
    public void refresh(RecyclerItem recyclerItem) {
        // The cast requires the item to carry a CirclePostModel. This field is what the click
        // listeners, the popup menu and both event handlers read later.
        mCirclePostModel = (CirclePostModel) recyclerItem.getDataModel();
        mPostCreateTime.setText(TimeUtil.formatTime(mCirclePostModel.getCreateTime()));
        if (!TextUtils.isEmpty(mCirclePostModel.getCircleName())) {
            mCircleName.setText(mCirclePostModel.getCircleName());
        } else {
            mCircleName.setText("");
        }

        // Nickname and avatar are written only when non-empty, so with empty values those views
        // keep what they showed before. An empty circle name is cleared instead.
        if (!TextUtils.isEmpty(mCirclePostModel.getAuthorNickName())) {
            mPostAuthor.setText(mCirclePostModel.getAuthorNickName());
        }

        if (!TextUtils.isEmpty(mCirclePostModel.getAuthorAvatar())) {
            // The avatar thumbnail is requested at 48 by 48.
            mPostHeader.setImageURI(ImageUrlBuilder.getScaledThumbnailUri(mCirclePostModel.getAuthorAvatar(), 48, 48));
        }

        refreshContent(mCirclePostModel);

    }

    /**
     * The menu is built on first use and reused afterwards; its items come from
     * R.array.change_focus. Only index 0 removes the follow before dismissing; any other item just
     * dismisses.
     */
    private void showPopupMenu() {
        if (mPopupwindowMenu == null) {
            mPopupwindowMenu = MenuPopupWindow.create(view.getContext());
            String[] stringArray = view.getContext().getResources().getStringArray(R.array.change_focus);
            mPopupwindowMenu.addItems(stringArray);
            mPopupwindowMenu.setAnimationStyle(R.style.PopupWindowMenuAnimation);
            mPopupwindowMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int index, long id) {

                    if (index == 0) {
                        requestRemoveFans(mCirclePostModel.getAuthorID());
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
     * The state changes before the request is sent: 1 becomes 0 and any other value becomes 2, and
     * the success handler repaints from that value. onError maps 0 back to 1 and anything else to
     * 3, undoing the step from either starting state (1 to 0 to 1, 3 to 2 to 3).
     */
    public void requestRemoveFans(final String uid) {

        if (mCirclePostModel.getInterestState() == 1) {
            mCirclePostModel.setInterestState(0);
        } else {
            mCirclePostModel.setInterestState(2);
        }
        mPostQuitFocusRequestTask = new DelInterestRequest(uid, PAGE_FROM_POSTDETAIL);
        mPostQuitFocusRequestTask.send(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                // On success the new state goes out three ways: a list refresh notice, a remove
                // event carrying a FocusModel built from the author fields, and a TagEvent with
                // the author id and state. This holder's own remove handler receives the second
                // event and applies the same state again.
                ToastUtil.showSuccessToast(R.string.userpage_remove_success);
                refreshContent(mCirclePostModel);
                EventBus eventBus = EventBus.getDefault();
                eventBus.post(new EventNotifyFocusOrFansList());
                FocusModel focusModel = new FocusModel();
                focusModel.setUid(mCirclePostModel.getAuthorID());
                focusModel.setNickName(mCirclePostModel.getAuthorNickName());
                focusModel.setAvatarID(mCirclePostModel.getAuthorAvatar());
                focusModel.setInterestState(mCirclePostModel.getInterestState());
                EventRequestRemoveFocus eventRequestRemoveFocus = new EventRequestRemoveFocus();
                eventRequestRemoveFocus.setmFocusModel(focusModel);
                eventBus.post(eventRequestRemoveFocus);
                EventBus.getDefault().post(new TagEvent(mCirclePostModel.getAuthorID(),mCirclePostModel.getInterestState()));
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (mCirclePostModel.getInterestState() == 0) {
                    mCirclePostModel.setInterestState(1);
                    TrackUtil.trackEventByIds(R.string.track_eventId_focus_other, R.string.track_category_other, R.string.track_userpage_otherpage_from_postdetail);
                } else {
                    mCirclePostModel.setInterestState(3);
                }
                refreshContent(mCirclePostModel);
                ToastUtil.showErrorToast(R.string.userpage_remove_foucsed);
                Logger.logVerbose(errorMsg);
            }
        });

    }


    /**
     * This mirrors requestRemoveFans. 0 becomes 1 and anything else becomes 3 before sending;
     * onError maps 1 back to 0 and anything else to 2, so from 2 the round trip is 2 to 3 to 2.
     * The follow button calls this only for states 0 and 2.
     */
    public void requestAddFans(final String uid) {
        if (mCirclePostModel.getInterestState() == 0) {
            mCirclePostModel.setInterestState(1);
        } else {
            mCirclePostModel.setInterestState(3);
        }
        mAddMyAttentionRequestTask = new AddInterestRequest(uid, PAGE_FROM_POSTDETAIL);
        mAddMyAttentionRequestTask.send(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                // These are the same broadcasts as a successful removal, with EventRequestAddFocus
                // in place of the remove event. Here the TagEvent is posted first.
                ToastUtil.showSuccessToast(R.string.userpage_foucs_success);
                refreshContent(mCirclePostModel);
                EventBus.getDefault().post(new TagEvent(mCirclePostModel.getAuthorID(),mCirclePostModel.getInterestState()));
                EventBus eventBus = EventBus.getDefault();
                eventBus.post(new EventNotifyFocusOrFansList());
                EventRequestAddFocus eventRequestAddFocus = new EventRequestAddFocus();

                FocusModel focusModel = new FocusModel();
                focusModel.setUid(mCirclePostModel.getAuthorID());
                focusModel.setAvatarID(mCirclePostModel.getAuthorAvatar());
                focusModel.setInterestState(mCirclePostModel.getInterestState());
                focusModel.setNickName(mCirclePostModel.getAuthorNickName());
                eventRequestAddFocus.setmFocusModel(focusModel);
                eventBus.post(eventRequestAddFocus);
                TrackUtil.trackEventByIds(R.string.track_eventId_focus_other, R.string.track_category_other, R.string.track_gdandetail_from_postdetail);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (mCirclePostModel.getInterestState() == 1) {
                    mCirclePostModel.setInterestState(0);
                } else {
                    mCirclePostModel.setInterestState(2);
                }
                refreshContent(mCirclePostModel);
                Logger.logVerbose(errorMsg);
                ToastUtil.showToast(R.string.http_error);
            }
        });
    }

    private void jumpToCircle(CirclePostModel model) {
        // The page source is recorded first; then the circle is opened by the model's circle id.
        AppSettings.setPageFrom(PAGE_FROM_POSTDETAIL);
        MyCircleActivity.start(view.getContext(), model.getCircleID());
    }

    /**
     * @param mCirclePostModel 原始数据
     */
    public void refreshContent(CirclePostModel mCirclePostModel) {
        // The parameter shadows the field of the same name. The final local lets the click
        // listener below use the model passed in here.
        final CirclePostModel postModel = mCirclePostModel;
        String accoutKey = SessionCache.getAccountKey();
        // The follow area is hidden on the signed-in account's own posts. getAuthorID must be
        // non-null for this comparison.
        if (!postModel.getAuthorID().equals(accoutKey)) {
            mLl_detail_header_right.setVisibility(View.VISIBLE);

            // States 0 and 2 show the follow prompt with the pressed selector. State 1 shows
            // userpage_foucsed on the shape_border_disable border. Every other value, such as 3,
            // shows userpage_foucsed_each_other on the blue border.
            if (postModel.getInterestState() == 0 || postModel.getInterestState() == 2) {
                mLl_detail_header_right.setBackgroundDrawable(ResourceUtil.getDrawable(R.drawable.selector_common_pressed));
                mTvFocus.setTextColor(ResourceUtil.getColor(R.color.text_green_3c));
                mTvFocus.setText(R.string.userpage_foucs);
            } else if (postModel.getInterestState() == 1) {
                mLl_detail_header_right.setBackgroundDrawable(ResourceUtil.getDrawable(R.drawable.shape_border_disable));
                mTvFocus.setTextColor(ResourceUtil.getColor(R.color.gray_ac));
                mTvFocus.setText(R.string.userpage_foucsed);
            } else {
                mLl_detail_header_right.setBackgroundDrawable(ResourceUtil.getDrawable(R.drawable.shape_border_blue));
                mTvFocus.setTextColor(ResourceUtil.getColor(R.color.text_blue));
                mTvFocus.setText(R.string.userpage_foucsed_each_other);
            }


            // Each repaint installs a new listener. It reads the state at click time, so it sees
            // later changes made to the same model object. States 0 or 2 send an add request; any
            // other state opens the menu that offers removal.
            mLl_detail_header_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppSettings.isDefaultMode()) { //试玩模式
                        LoginActivity.showDialogWithMessage(view.getContext(), postModel.getAuthorID(), 2);
                    } else {
                        if (postModel.getInterestState() == 0 || postModel.getInterestState() == 2) {
                            requestAddFans(postModel.getAuthorID());
                        } else {
                            showPopupMenu();
                        }
                    }
                }
            });

        } else {
            mLl_detail_header_right.setVisibility(View.GONE);
        }
    }

    /**
     * This colors the first four characters and puts the result on the follow label. Content
     * shorter than four characters makes setSpan throw an IndexOutOfBoundsException.
     */
    public void makeForegroundColorSpan(String content, int color) {
        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        spannableString.setSpan(foregroundColorSpan, 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mTvFocus.setText(spannableString);
    }

    /**
     * Takes the state from any remove event for this post's author, including ones this holder
     * posts, and repaints. The model must already be bound.
     */
    public void onEventMainThread(EventRequestRemoveFocus eventRequestRemoveFocus) {
        // Events for other users are ignored; TextUtils.equals also treats two null ids as equal.
        if (!TextUtils.equals(eventRequestRemoveFocus.getmFocusModel().getUid(), mCirclePostModel.getAuthorID())) {
            return;
        }
        // EventBus delivers onEventMainThread methods on the main thread, so the repaint in
        // refreshContent runs on the UI thread.
        int interestState = eventRequestRemoveFocus.getmFocusModel().getInterestState();
        mCirclePostModel.setInterestState(interestState);
        refreshContent(mCirclePostModel);
    }

    /**
     * Same as the remove event: takes the state from any add event for this post's author and
     * repaints. The model must already be bound.
     */
    public void onEventMainThread(EventRequestAddFocus eventRequestAddFocus) {
        // The author check matches the remove handler; the state carried by the event then
        // replaces the model's state before the repaint.
        if (!TextUtils.equals(eventRequestAddFocus.getmFocusModel().getUid(), mCirclePostModel.getAuthorID())) {
            return;
        }
        int interestState = eventRequestAddFocus.getmFocusModel().getInterestState();
        mCirclePostModel.setInterestState(interestState);
        refreshContent(mCirclePostModel);

    }
}
