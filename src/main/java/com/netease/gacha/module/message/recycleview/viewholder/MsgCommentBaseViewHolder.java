/*
 * Binds one row of the comment-and-notice message list. The row shows who acted, a line of reply
 * or notice text, a preview of the target post as text or an image, and the creation time. The
 * background tracks the read flag. The message type picks the layout: types 0–5 are replies, whose
 * label comes from a string array indexed by type, and every other type is shown as a notice.
 * Tapping the row marks it read and routes by type and post type. Some routes open an activity
 * directly; others first fetch the post through PostDetailV2Request and then choose a detail
 * screen from the post type.
 */
package com.netease.gacha.module.message.recycleview.viewholder;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.keyboard.utils.EmoticonsRexgexUtils;
import com.netease.gacha.R;
import com.netease.gacha.common.callback.ImageHelper;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.TimeUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.media.FrescoUtils;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.message.model.CommentMsg;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.postdetail.activity.FollowPostActivity;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.postdetail.request.PostDetailV2Request;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.network.ResultCallback;

@LayoutId(layoutId = R.layout.item_msg_comment)
public class MsgCommentBaseViewHolder extends BaseViewHolder {
    protected SimpleDraweeView mImgCommentAuthorHead;
    private TextView mTxtCommenter;
    private TextView mTxtCommentContent;
    private TextView mTxtCommentCreateTimer;
    private TextView mTxtCommentType;
    /**
     * Set by refresh and read by the click listeners, so taps always act on the item bound most
     * recently.
     */
    private CommentMsg mCommentMsg;
    private TextView mTxtPostRaw;
    private SimpleDraweeView mImgPostRaw;

    public MsgCommentBaseViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void inflate() {
        mImgCommentAuthorHead = (SimpleDraweeView) view.findViewById(R.id.img_msg_commenter_head);
        mTxtCommenter = (TextView) view.findViewById(R.id.txt_msg_commenter);
        mTxtCommentContent = (TextView) view.findViewById(R.id.txt_msg_comment_content);
        mTxtCommentCreateTimer = (TextView) view.findViewById(R.id.txt_msg_comment_create_time);
        mImgPostRaw = (SimpleDraweeView) view.findViewById(R.id.img_msg_comment_post_conent);
        mTxtPostRaw = (TextView) view.findViewById(R.id.txt_msg_comment_post_raw);
        mTxtCommentType = (TextView) view.findViewById(R.id.txt_msg_comment_type);

        // Listeners are attached once here and read mCommentMsg at tap time, so there is no need
        // to reattach them on every refresh.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToPostDetail(true);
            }
        });

        mImgCommentAuthorHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null user ID the avatar tap does nothing.
                if (mCommentMsg.getUserID() != null) {
                    UserPageActivity.startUserPage(view.getContext(), mCommentMsg.getUserID());
                }
            }
        });
    }

    @Override
    public void refresh(RecyclerItem recyclerItem) {
        mCommentMsg = (CommentMsg) recyclerItem.getDataModel();
        // Indexed directly by type in the reply branch, so it needs an entry for each of types 0
        // through 5.
        String[] type = view.getContext().getResources().getStringArray(R.array.comment_type_format);

        mTxtCommentCreateTimer.setText(TimeUtil.formatTime(mCommentMsg.getCreateTime()));

        // The preview shows text if there is any content text or notice origin. Otherwise it shows
        // an image if there is any image ID, and otherwise neither view.
        if (TextUtils.isEmpty(mCommentMsg.getContentText()) && TextUtils.isEmpty(mCommentMsg.getNoticeOrigin())) {

            if (TextUtils.isEmpty(mCommentMsg.getContentImageID()) && TextUtils.isEmpty(mCommentMsg.getNoticeImageID())) {
                mImgPostRaw.setVisibility(View.INVISIBLE);
                mTxtPostRaw.setVisibility(View.INVISIBLE);
            } else {
                mImgPostRaw.setVisibility(View.VISIBLE);
                mTxtPostRaw.setVisibility(View.INVISIBLE);
                // The content image wins over the notice image when both are set. Both are drawn
                // at 57×57 dp.
                if (!TextUtils.isEmpty(mCommentMsg.getContentImageID())) {
                    ImageHelper.setCoverImage(mImgPostRaw, mCommentMsg.getContentImageID(), ScreenUtil.dpToPx(57.0f), ScreenUtil.dpToPx(57.0f));
                } else {
                    ImageHelper.setCoverImage(mImgPostRaw, mCommentMsg.getNoticeImageID(), ScreenUtil.dpToPx(57.0f), ScreenUtil.dpToPx(57.0f));
                }
            }
        } else {
            mTxtPostRaw.setVisibility(View.VISIBLE);
            mImgPostRaw.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(mCommentMsg.getContentText())) {
                EmoticonsRexgexUtils.setContent(view.getContext(), mTxtPostRaw, mCommentMsg.getContentText());
                // When a serial subtitle exists, this replaces the text set by setContent with the
                // raw content followed by " -" and the subtitle.
                if (!StringUtil.isEmpty(mCommentMsg.getSerialSubtitle())) {
                    mTxtPostRaw.setText(mCommentMsg.getContentText() + " -" + mCommentMsg.getSerialSubtitle());
                }
            } else {
                mTxtPostRaw.setText(mCommentMsg.getNoticeOrigin());
            }
        }

        // Rebinding sets both background states, so a recycled row never keeps the previous item's
        // read look.
        if (mCommentMsg.isRead()) {
            view.setBackgroundResource(R.drawable.selector_common_list_item);
        } else {
            view.setBackgroundResource(R.drawable.selector_common_unread_list_item);
        }

        // types 6-11 and unknown types show a notice, types 0-5 show the reply content
        if (mCommentMsg.getType() == 6 || mCommentMsg.getType() == 7 || mCommentMsg.getType() == 8 ||
                mCommentMsg.getType() == 9 || mCommentMsg.getType() == 10 || mCommentMsg.getType() == 11) {
            StringBuffer sb = new StringBuffer();
            if (mCommentMsg.getNoticeUsername() != null) {
                sb.append(mCommentMsg.getNoticeUsername());
                sb.append("  ");
            }
            sb.append(mCommentMsg.getNoticeAction());
            mTxtCommenter.setText(sb);
            if (mCommentMsg.getNoticeFrom() != null) {
                mTxtCommentContent.setVisibility(View.VISIBLE);
                mTxtCommentContent.setText(mCommentMsg.getNoticeFrom());
            } else {
                mTxtCommentContent.setVisibility(View.GONE);
            }
        } else if (mCommentMsg.getType() == 0 || mCommentMsg.getType() == 1 || mCommentMsg.getType() == 2
                || mCommentMsg.getType() == 3 || mCommentMsg.getType() == 4 || mCommentMsg.getType() == 5) {
            if (mCommentMsg.getContent() != null) {
                mTxtCommentContent.setVisibility(View.VISIBLE);
                EmoticonsRexgexUtils.setContent(view.getContext(), mTxtCommentContent, mCommentMsg.getContent());
            } else {
                mTxtCommentContent.setVisibility(View.GONE);
            }
            // Caps the preview length by type: 34 characters for type 0, 22 for type 1 and 466 for
            // types 2–5. Notice types leave whatever filter the holder last had.
            if (mCommentMsg.getType() == 0) {
                mTxtPostRaw.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                        34)});
            } else if (mCommentMsg.getType() == 1) {
                mTxtPostRaw.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                        22)});
            } else {
                mTxtPostRaw.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                        466)});
            }
            StringBuffer sb = new StringBuffer();
            // For example, type 2 shows the nickname, two spaces, then type[2].
            sb.append(mCommentMsg.getNickname()).append("  ").append(type[mCommentMsg.getType()]);
            mTxtCommenter.setText(sb);
        } else {
            StringBuffer sb = new StringBuffer();
            if (mCommentMsg.getNoticeUsername() != null) {
                sb.append(mCommentMsg.getNoticeUsername());
                sb.append("  ");
            }
            sb.append(mCommentMsg.getNoticeAction());
            mTxtCommenter.setText(sb);
            if (mCommentMsg.getNoticeFrom() != null) {
                mTxtCommentContent.setVisibility(View.VISIBLE);
                mTxtCommentContent.setText(mCommentMsg.getNoticeFrom());
            } else {
                mTxtCommentContent.setVisibility(View.GONE);
            }
        }
        // Without an avatar ID the bundled default avatar resource is shown.
        if (!TextUtils.isEmpty(mCommentMsg.getAvatarID())) {
            ImageHelper.setImageFromUrl(mImgCommentAuthorHead, mCommentMsg.getAvatarID(), 45, 45);
        } else {
            mImgCommentAuthorHead.setImageURI(FrescoUtils.getResourceUri(R.drawable.ic_user_default_avatar));
        }
    }

    /**
     * Sizes the commenter name to fit beside the type label. The width budget is the screen width
     * in dp minus fixed margins totalling 183 dp, so a 360 dp wide screen leaves 177 dp.
     * measure(0, 0) gives each view's natural unconstrained width. If name plus type fits, the
     * name is pinned to its natural width. Otherwise it is shrunk to the budget minus the type
     * width, and nothing changes when that is zero or less.
     */
    private void limitCommenterNameWidth() {
        int commenterWidth = ScreenUtil.pxToDp(ScreenUtil.getScreenWidth()) - 13 - 13 - 45 - 10 - 57 - 30 - 10 - 5;

        mTxtCommenter.measure(0, 0);
        int commenterNameWidth = ScreenUtil.pxToDp(mTxtCommenter.getMeasuredWidth());
        mTxtCommentType.measure(0, 0);
        int commenterTypeWidth = ScreenUtil.pxToDp(mTxtCommentType.getMeasuredWidth());
        if (commenterNameWidth + commenterTypeWidth > commenterWidth) {

            int commentersColorWidth = commenterWidth - commenterTypeWidth;
            if (commentersColorWidth > 0) {
                int commenterColorWidthPx = ScreenUtil.dpToPx(commentersColorWidth);
                ViewGroup.LayoutParams lpCommenter = mTxtCommenter.getLayoutParams();
                lpCommenter.width = commenterColorWidthPx;
                mTxtCommenter.setLayoutParams(lpCommenter);
                view.requestLayout();
            }
        } else {
            ViewGroup.LayoutParams lpCommnter = mTxtCommenter.getLayoutParams();
            lpCommnter.width = ScreenUtil.dpToPx(commenterNameWidth);
            mTxtCommenter.setLayoutParams(lpCommnter);
            view.requestLayout();
        }
    }

    /**
     * Routing depends on type and then post type. The read flag and background are updated
     * afterwards even when nothing opens, and even when only a toast is shown.
     */
    private void jumpToPostDetail(boolean needScroll) {
        if (mCommentMsg.getType() == 6 || mCommentMsg.getType() == 7 || mCommentMsg.getType() == 8 ||
                mCommentMsg.getType() == 9 || mCommentMsg.getType() == 10 || mCommentMsg.getType() == 11) {
            // Type 10 opens the follow post for post type 8. Other post types go through the post
            // fetch.
            if (mCommentMsg.getType() == 10) {
                if (mCommentMsg.getPostType() == 8) {
                    FollowPostActivity.start(view.getContext(), mCommentMsg.getSubPostId());
                } else {
                    getJumpAdress(needScroll);
                }
            } else if (mCommentMsg.getType() == 9) {
                if (mCommentMsg.getPostType() == 8) {
                    FollowPostActivity.start(view.getContext(), mCommentMsg.getSubPostId());
                } else if (mCommentMsg.getPostType() == 1 || mCommentMsg.getPostType() == 2 || mCommentMsg.getPostType() == 3) {
                    getJumpAdress(needScroll);
                } else {
                    PostDetailAllActivity.startSticky(view.getContext(), mCommentMsg.getMainPostId(),false);
                }
            } else if (mCommentMsg.getType() == 11) {
                // Type 11 without a user ID opens the main post sticky with scrolling. With a user
                // ID it opens the follow post.
                if (mCommentMsg.getUserID() == null) {
                    PostDetailAllActivity.startSticky(view.getContext(), mCommentMsg.getMainPostId(), true);
                } else {
                    FollowPostActivity.start(view.getContext(), mCommentMsg.getSubPostId());
                }
            } else {
                // Types 7 and 8 open the follow post, and type 6 opens the main post sticky with
                // scrolling.
                if (mCommentMsg.getType() == 7 || mCommentMsg.getType() == 8) {
                    FollowPostActivity.start(view.getContext(), mCommentMsg.getSubPostId());
                } else if (mCommentMsg.getType() == 6) {
                    PostDetailAllActivity.startSticky(view.getContext(), mCommentMsg.getMainPostId(), true);
                }

            }
        } else if (mCommentMsg.getType() == 0 || mCommentMsg.getType() == 1 || mCommentMsg.getType() == 2
                || mCommentMsg.getType() == 3 || mCommentMsg.getType() == 4 || mCommentMsg.getType() == 5) {
            getJumpAdress(needScroll);
        } else {
            ToastUtil.showToast(R.string.msg_no_type_to_jump);
        }
        // Set only on the local model. The background switch makes the change visible without
        // waiting for a rebind.
        mCommentMsg.setIsRead(true);
        view.setBackgroundResource(R.drawable.selector_common_list_item);
    }

    /**
     * Fetches the post by ID and opens the detail screen for the returned post's ID. Post type 4
     * opens the dynamic view using needScroll. Post types below 4 always scroll. Post types above
     * 4 open the dynamic view only for comment type 5, so type 3 on post type 6 opens nothing.
     */
    public void getJumpAdress(final boolean needScroll) {
        final PostDetailV2Request postDetailV2Request = new PostDetailV2Request(mCommentMsg.getPostID());
        postDetailV2Request.send(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                CirclePostModel mPostModel = (CirclePostModel) result;
                if (mCommentMsg.getPostType() == 4) {
                    PostDetailAllActivity.startDynamic(view.getContext(), mPostModel.getId(), needScroll);
                } else if (mCommentMsg.getPostType() < 4) {
                    PostDetailAllActivity.startWithScroll(view.getContext(), mPostModel.getId(), true);
                } else {
                    if (mCommentMsg.getType() == 5) {
                        PostDetailAllActivity.startDynamic(view.getContext(), mPostModel.getId(), needScroll);
                    }
                }
            }

            @Override
            public void onError(int httpStatusCode, String throwableMsg) {
                // 407: the post has been deleted
                if (httpStatusCode == 407) {
                    ToastUtil.showErrorToast(R.string.post_has_been_deleted);
                } else {
                    // Any other failure status shows the generic HTTP error toast.
                    ToastUtil.showToast(R.string.http_error);
                }
            }
        });
    }
}
