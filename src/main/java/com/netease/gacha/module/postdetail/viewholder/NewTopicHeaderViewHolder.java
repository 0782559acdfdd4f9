/*
 * Binds the header of a topic detail: author name and avatar, post time, and a follow button whose
 * look and action follow the model's follow flag. refresh stores the model in mNewTopicModel,
 * fills the author fields and calls refreshContent for the button. Tapping the button follows
 * directly when not following, or opens a popup menu whose first entry cancels the follow. Both
 * paths go through requestFocusFollow. Its success callback updates the model, posts an
 * EventTopicFollowStatusModel and redraws the button through refreshContent.
 */
package com.netease.gacha.module.postdetail.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.TimeUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.widget.MenuPopupWindow;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.mytopic.model.EventTopicFollowStatusModel;
import com.netease.gacha.module.postdetail.model.NewTopicModel;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.module.userpage.request.SubjectFollowRequest;
import com.netease.gacha.network.ImageUrlBuilder;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

@LayoutId(layoutId = R.layout.item_topic_new_head)
public class NewTopicHeaderViewHolder extends BaseViewHolder {
    /**
     * Request types for SubjectFollowRequest: 0 follows, 1 cancels. REQUEST_FOCUS is also compared
     * with the popup menu position in showPopupMenu.
     */
    private static final int REQUEST_FOCUS = 0;
    private static final int REQUEST_CANCLE = REQUEST_FOCUS + 1;

    protected TextView mPostAuthor;
    protected TextView mPostCreateTime;

    protected SimpleDraweeView mPostHeader;

    protected LinearLayout mLl_detail_header_right;
    protected TextView mTvFocus;

    /**
     * Created on the first showPopupMenu call and reused afterwards.
     */
    protected MenuPopupWindow mPopupwindowMenu;

    /**
     * Model of the last bound item; the popup and request callbacks read this field at run time,
     * so they act on the item bound most recently.
     */
    protected NewTopicModel mNewTopicModel;

    /**
     * Holds the latest follow request; each call to requestFocusFollow replaces it.
     */
    protected SubjectFollowRequest mFocusFollowRequestTask;

    public NewTopicHeaderViewHolder(View itemView) {
        super(itemView);
    }
    @Override
    public void inflate() {
        mPostAuthor = (TextView) view.findViewById(R.id.txt_post_detail_author_name);
        mPostHeader = (SimpleDraweeView) view.findViewById(R.id.draweeview_post_detail_author_head);
        mPostCreateTime = (TextView) view.findViewById(R.id.txt_post_detail_create_time);
        mTvFocus = (TextView) view.findViewById(R.id.tv_focus);
        mLl_detail_header_right = (LinearLayout) view.findViewById(R.id.ll_detail_header_right);
    }

    @Override
    public void refresh(RecyclerItem recyclerItem) {
        // Kept in a field rather than a local because the popup listener is created once and must
        // see the current model.
        mNewTopicModel = (NewTopicModel) recyclerItem.getDataModel();
        // Name and avatar open the author's page only for non-anonymous topics (isAnonymous 0).
        mPostAuthor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mNewTopicModel.getIsAnonymous() == 0) {
                    UserPageActivity.startUserPage(view.getContext(),mNewTopicModel.getAuthor().getUserid());
                }
            }
        });
        mPostHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mNewTopicModel.getIsAnonymous() == 0) {
                    UserPageActivity.startUserPage(view.getContext(),mNewTopicModel.getAuthor().getUserid());
                }
            }
        });

        mPostCreateTime.setText(TimeUtil.formatPostTime(mNewTopicModel.getTimestamp()));
        // Name and avatar are set only when non-empty, so an empty value leaves the view's
        // previous content in place.
        if (!TextUtils.isEmpty(mNewTopicModel.getAuthor().getUsername())) {
            mPostAuthor.setText(mNewTopicModel.getAuthor().getUsername());
        }
        if (!TextUtils.isEmpty(mNewTopicModel.getAuthor().getHeadPic())) {
            // The avatar is requested as a 48 by 48 scaled thumbnail.
            mPostHeader.setImageURI(ImageUrlBuilder.getScaledThumbnailUri(mNewTopicModel.getAuthor().getHeadPic(),
                    48, 48));
        }
        refreshContent(mNewTopicModel);
    }


    private void showPopupMenu() {
        // Menu entries come from the change_focus string array; the listener attached here reads
        // mNewTopicModel when an entry is clicked.
        if (mPopupwindowMenu == null) {
            mPopupwindowMenu = MenuPopupWindow.create(view.getContext());
            String[] strings=view.getContext().getResources().getStringArray(R.array.change_focus);
            mPopupwindowMenu.addItems(strings);
            mPopupwindowMenu.setAnimationStyle(R.style.PopupWindowMenuAnimation);
            mPopupwindowMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    // Position 0, equal to REQUEST_FOCUS, sends a cancel request; every other
                    // position only dismisses the menu.
                    if (pos == REQUEST_FOCUS) {
                        requestFocusFollow(mNewTopicModel.getId(), REQUEST_CANCLE);
                        mPopupwindowMenu.dismiss();
                    } else {
                        mPopupwindowMenu.dismiss();
                    }
                }
            });
        }
        mPopupwindowMenu.showAtLocation(view);
    }

    public void requestFocusFollow( String focusId,int type){
        // Any type other than REQUEST_FOCUS is tracked as a cancel.
        if(type == REQUEST_FOCUS){
            //关注
            TrackUtil.trackEventByIds(R.string.track_eventId_postdetail, R.string.track_category_postdetail,R.string.track_postdetail_focus);
        }else{
            //取消关注
            TrackUtil.trackEventByIds(R.string.track_eventId_postdetail, R.string.track_category_postdetail,R.string.track_postdetail_canclefocus);
        }

        mFocusFollowRequestTask=new SubjectFollowRequest(focusId,type);
        mFocusFollowRequestTask.send(new ResultCallback(){

            @Override
            public void onSuccess(Object data) {
                // The flag becomes true only for a follow request, e.g. a successful cancel sets
                // it to false, before the event is posted and the button redrawn.
                mNewTopicModel.setHasFollow(type == REQUEST_FOCUS);
                EventBus.getDefault().post(new EventTopicFollowStatusModel(mNewTopicModel.getId(), mNewTopicModel.isHasFollow()));
                refreshContent(mNewTopicModel);
            }

            @Override
            public void onError(int code, String errMsg) {
                // A failed cancel shows userpage_remove_foucsed; a failed follow shows the generic
                // http_error.
                ToastUtil.showErrorToast(type==REQUEST_CANCLE?R.string.userpage_remove_foucsed:R.string.http_error);
            }
        });
    }

    /**
     * Redraws the follow button from topic.isHasFollow and sets a new click listener on each call;
     * the listener checks the flag again when tapped.
     */
    public void refreshContent( NewTopicModel topic) {
        mLl_detail_header_right.setVisibility(View.VISIBLE);
        // Not following uses green text on the pressed selector; following uses gray text in the
        // disabled border shape.
        if (!topic.isHasFollow()) {
            mLl_detail_header_right.setBackgroundDrawable(ResourceUtil.getDrawable(R.drawable.selector_common_pressed));
            mTvFocus.setTextColor(ResourceUtil.getColor(R.color.text_green_3c));
            mTvFocus.setText(R.string.topic_focus);
        } else {
            mLl_detail_header_right.setBackgroundDrawable(ResourceUtil.getDrawable(R.drawable.shape_border_disable));
            mTvFocus.setTextColor(ResourceUtil.getColor(R.color.gray_ac));
            mTvFocus.setText(R.string.userpage_foucsed);
        }
        mLl_detail_header_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users in default mode get the login dialog for this topic, and no request is
                // sent.
                if (AppSettings.isDefaultMode()) {
                    LoginActivity.showDialogWithMessage(view.getContext(),topic.getId(),5);
                    return;
                }
                if (!topic.isHasFollow()) {
                    requestFocusFollow(topic.getId(), REQUEST_FOCUS);
                } else {
                    showPopupMenu();
                }
            }
        });

    }
}
