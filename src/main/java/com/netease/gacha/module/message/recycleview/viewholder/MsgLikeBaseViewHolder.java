/*
 * Binds one notification row of the message list from a LikeMsg and sends taps on the row or the
 * avatar to the matching screen. inflate looks up the child views once and installs the click
 * listeners. refresh stores the row's LikeMsg in mLikeMsg and then rewrites the headline, the
 * optional description and list-name lines, the preview text or thumbnail, the avatar and the
 * read/unread background, all chosen by the message's numeric type. The listeners read mLikeMsg at
 * tap time, so refresh must bind an item before the first click. Post-related taps go through
 * jumpToPostDetail, which fetches the post and then picks the detail screen.
 */
package com.netease.gacha.module.message.recycleview.viewholder;

import android.content.Intent;
import android.net.Uri;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.keyboard.utils.EmoticonsRexgexUtils;
import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.callback.ImageHelper;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.TimeUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.media.FrescoUtils;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.message.model.LikeMsg;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.postdetail.activity.FollowPostActivity;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.postdetail.activity.SeriesContentActivity;
import com.netease.gacha.module.postdetail.request.PostDetailV2Request;
import com.netease.gacha.module.userpage.activity.GDanDetailActivity;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.network.ImageUrlBuilder;
import com.netease.gacha.network.ResultCallback;

@LayoutId(layoutId = R.layout.item_msg_like)
public class MsgLikeBaseViewHolder extends BaseViewHolder {

    protected SimpleDraweeView mImgLikeAuthorHead;
    private TextView mTxtLiker;
    private TextView mTxt_collect_desc;
    private TextView mTxt_gdan_name;
    private TextView mTxtLikeCreateTime;
    private TextView mTxtLikeType;
    private TextView mTxtPostRaw;
    private SimpleDraweeView mImgPostRaw;

    /**
     * The message bound by the latest refresh. The row listener, the avatar listener and the
     * request callback in jumpToPostDetail all read it, so with recycled holders it always
     * reflects the current row, not the row at inflate time.
     */
    private LikeMsg mLikeMsg;

    public MsgLikeBaseViewHolder(View view) {
        super(view);
    }

    /**
     * Runs once per holder, before any refresh. The listeners set up here do not capture a
     * message; they read mLikeMsg when clicked.
     */
    @Override
    public void inflate() {
        mImgLikeAuthorHead = (SimpleDraweeView) view.findViewById(R.id.img_msg_like_head);
        mTxtLiker = (TextView) view.findViewById(R.id.txt_msg_liker);
        mTxtLikeCreateTime = (TextView) view.findViewById(R.id.txt_msg_like_create_time);
        mImgPostRaw = (SimpleDraweeView) view.findViewById(R.id.img_msg_like_post_content);
        mTxt_collect_desc = (TextView) view.findViewById(R.id.txt_collect_desc);
        mTxt_gdan_name = (TextView) view.findViewById(R.id.txt_gdan_name);
        mTxtPostRaw = (TextView) view.findViewById(R.id.txt_msg_like_post_raw);
        mTxtLikeType = (TextView) view.findViewById(R.id.txt_msg_like_type);
        // The row tap dispatches on the message type. Types 0–5 and 9 fetch the post, 6 opens the
        // viewer's own list, 7 opens the series, 8 and 10 open a list or fall back to the post,
        // 11–13 open a main or sub post directly, and any other type only shows a toast.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLikeMsg.getType() == 7) {//订阅系列
                    TrackUtil.trackEventByIds(R.string.track_eventId_view_like, R.string.track_category_message, R.string.track_message_click_be_subscribes);
                    // The series screen receives a CirclePostModel that carries only the series
                    // id, taken from the message's post id, and the current account as author.
                    Intent intent = new Intent(v.getContext(), SeriesContentActivity.class);
                    CirclePostModel postModel = new CirclePostModel();
                    postModel.setSerialID(mLikeMsg.getPostID());
                    postModel.setAuthorID(SessionCache.getAccountKey());
                    intent.putExtra("post", postModel);
                    v.getContext().startActivity(intent);
                    TrackUtil.trackEventByIds(R.string.track_eventId_seriesdetail_invite, R.string.track_category_postdetail, R.string.track_blank);
                } else if (mLikeMsg.getType() == 6) {//关注g单
                    TrackUtil.trackEventByIds(R.string.track_eventId_view_like, R.string.track_category_message, R.string.track_message_be_focused);
                    // The collect id must be a decimal string here, because Long.parseLong throws
                    // NumberFormatException on null or non-numeric input.
                    GDanDetailActivity.start(v.getContext(), SessionCache.getAccountKey(), Long.parseLong(mLikeMsg.getCollectId()));
                } else if (mLikeMsg.getType() == 8 || mLikeMsg.getType() == 10) {
                    TrackUtil.trackEventByIds(R.string.track_eventId_view_like, R.string.track_category_message, R.string.track_message_click_collect);
                    // A missing collect id or a private message opens the post instead of the
                    // list. This check also keeps parseLong below from seeing null.
                    if (mLikeMsg.getCollectId() == null || mLikeMsg.isPrivate()) {
                        jumpToPostDetail();
                    } else {
                        GDanDetailActivity.start(v.getContext(), Long.parseLong(mLikeMsg.getCollectId()));
                    }
                } else if (mLikeMsg.getType() == 11) {
                    PostDetailAllActivity.startSticky(v.getContext(), mLikeMsg.getMainPostId(), false);
                } else if (mLikeMsg.getType() == 12) {
                    FollowPostActivity.start(v.getContext(), mLikeMsg.getSubPostId());
                } else if (mLikeMsg.getType() == 13) {
                    FollowPostActivity.start(v.getContext(), mLikeMsg.getSubPostId());
                } else if (mLikeMsg.getType() == 0 || mLikeMsg.getType() == 1 || mLikeMsg.getType() == 2 || mLikeMsg.getType() == 3 || mLikeMsg.getType() == 4 || mLikeMsg.getType() == 5 || mLikeMsg.getType() == 9) {
                    TrackUtil.trackEventByIds(R.string.track_eventId_view_like, R.string.track_category_message, R.string.track_message_click_like);
                    jumpToPostDetail();
                } else {
                    ToastUtil.showToast(R.string.msg_no_type_to_jump);
                }
                // The message is marked read, and the background is swapped at once so the unread
                // style clears without a rebind. refresh later picks the background from the same
                // flag, so the change survives recycling.
                mLikeMsg.setIsRead(true);
                v.setBackgroundResource(R.drawable.selector_common_list_item);
            }
        });
        // The avatar opens a user page only for non-private messages that carry a user id.
        // Otherwise the tap does nothing.
        mImgLikeAuthorHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mLikeMsg.isPrivate() && mLikeMsg.getUserID() != null) {
                    UserPageActivity.startUserPage(view.getContext(), mLikeMsg.getUserID());
                }
            }
        });
    }

    /**
     * Rebuilds every part of the row from the item's LikeMsg. A recycled holder can carry
     * visibility and text from an earlier row, so the branches below set the visibility of the
     * views they use.
     */
    @Override
    public void refresh(RecyclerItem item) {
        mLikeMsg = (LikeMsg) item.getDataModel();
        // These three format arrays are indexed by type or post type, so each index used must lie
        // within its array. Index 5 stands in for the serial case of type or post type 1. For
        // example, type 1 with isSerial picks likeTypes[5], and type 3 picks likeTypes[3].
        String[] likeTypes = view.getContext().getResources().getStringArray(R.array.like_type_format);
        final String[] likeTypes_g = view.getContext().getResources().getStringArray(R.array.collect_type_format);
        final String[] likeTypes_private_g = view.getContext().getResources().getStringArray(R.array.private_collect_type_format);
        mTxtLikeCreateTime.setText(TimeUtil.formatTime(mLikeMsg.getCreateTime()));
        if (mLikeMsg.getType() == 8) {//收藏帖子
            mTxt_gdan_name.setVisibility(View.GONE);
            //处理收藏描述
            if (mLikeMsg.getReason() == null || mLikeMsg.isPrivate()) {
                mTxt_collect_desc.setVisibility(View.GONE);
            } else {
                mTxt_collect_desc.setVisibility(View.VISIBLE);
                mTxt_collect_desc.setText(mLikeMsg.getReason());
            }
            //处理收藏者和收藏后缀提示
            StringBuffer likeMsgBuffer = new StringBuffer();
            // Private messages hide the actor's nickname behind the anonymous label, and they use
            // the private format array below.
            if (mLikeMsg.isPrivate()) {
                likeMsgBuffer.append(ResourceUtil.getString(R.string.anonymous));
            } else {
                likeMsgBuffer.append(mLikeMsg.getNickname());
            }
            // Four spaces separate the name from the action text in every headline built here.
            likeMsgBuffer.append("    ");
            if (mLikeMsg.isPrivate()) {//------------------------匿名收藏
                if (mLikeMsg.getPostType() == 1) {
                    if (mLikeMsg.isSerial()) {
                        likeMsgBuffer.append(likeTypes_private_g[5]);
                    } else {
                        likeMsgBuffer.append(likeTypes_private_g[1]);
                    }
                } else {
                    // Any post type other than 1 indexes the array directly. For example, post
                    // type 2 picks likeTypes_private_g[2] or likeTypes_g[2].
                    likeMsgBuffer.append(likeTypes_private_g[mLikeMsg.getPostType()]);
                }
            } else {//----------------------------------------------公开收藏
                if (mLikeMsg.getPostType() == 1) {
                    if (mLikeMsg.isSerial()) {
                        likeMsgBuffer.append(likeTypes_g[5]);
                    } else {
                        likeMsgBuffer.append(likeTypes_g[1]);
                    }
                } else {
                    likeMsgBuffer.append(likeTypes_g[mLikeMsg.getPostType()]);
                }
            }
            mTxtLiker.setText(likeMsgBuffer);
        } else if (mLikeMsg.getType() == 6) { //关注g单
            mTxt_collect_desc.setVisibility(View.GONE);
            mTxtPostRaw.setVisibility(View.INVISIBLE);
            mImgPostRaw.setVisibility(View.VISIBLE);
            mTxt_gdan_name.setVisibility(View.VISIBLE);
            StringBuffer likeMsgBuffer = new StringBuffer();
            // The list name is shown in its own view next to this headline, which ends in two
            // spaces.
            likeMsgBuffer.append(mLikeMsg.getNickname()).append("    ").append(view.getContext().getString(R.string.follow_g_dan)).append("  ");
            mTxtLiker.setText(likeMsgBuffer);
            mTxt_gdan_name.setText(mLikeMsg.getCollectName());
        } else if (mLikeMsg.getType() == 7) {//订阅系列
            mTxt_collect_desc.setVisibility(View.GONE);
            mTxt_gdan_name.setVisibility(View.GONE);
            StringBuffer likeMsgBuffer = new StringBuffer();
            likeMsgBuffer.append(mLikeMsg.getNickname()).append("    ").append(view.getContext().getString(R.string.subscribe_series));
            mTxtLiker.setText(likeMsgBuffer);
        } else if (mLikeMsg.getType() == 5) {//关注个人
            mTxt_collect_desc.setVisibility(View.GONE);
            mTxt_gdan_name.setVisibility(View.GONE);
            StringBuffer likeMsgBuffer = new StringBuffer();
            likeMsgBuffer.append(mLikeMsg.getNickname()).append("    ").append(view.getContext().getString(R.string.be_followed));
            mTxtLiker.setText(likeMsgBuffer);
        } else if (mLikeMsg.getType() == 9) {//收藏帖子_点赞通知
            mTxt_collect_desc.setVisibility(View.GONE);
            mTxt_gdan_name.setVisibility(View.GONE);
            mTxtPostRaw.setVisibility(View.INVISIBLE);
            mImgPostRaw.setVisibility(View.VISIBLE);
            StringBuffer likeMsgBuffer = new StringBuffer();
            likeMsgBuffer.append(mLikeMsg.getNickname()).append("    ").append(view.getContext().getString(R.string.favor_collect));
            mTxtLiker.setText(likeMsgBuffer);
        } else if (mLikeMsg.getType() == 10) {//收藏g单_点赞通知
            mTxt_collect_desc.setVisibility(View.GONE);
            mTxt_gdan_name.setVisibility(View.GONE);
            mTxtPostRaw.setVisibility(View.INVISIBLE);
            mImgPostRaw.setVisibility(View.VISIBLE);
            StringBuffer likeMsgBuffer = new StringBuffer();
            likeMsgBuffer.append(mLikeMsg.getNickname()).append("    ").append(view.getContext().getString(R.string.favor_gdan));
            mTxtLiker.setText(likeMsgBuffer);
        } else if (mLikeMsg.getType() == 11) {//我参与的主题被回复
            mTxt_gdan_name.setVisibility(View.GONE);
            mTxt_collect_desc.setVisibility(View.GONE);
            StringBuffer likeMsgBuffer = new StringBuffer();
            // The notice username is optional. When it is null, the headline is just the notice
            // action with no separator.
            if (mLikeMsg.getNoticeUsername() != null) {
                likeMsgBuffer.append(mLikeMsg.getNoticeUsername());
                likeMsgBuffer.append("    ");
            }
            likeMsgBuffer.append(mLikeMsg.getNoticeAction());
            mTxtLiker.setText(likeMsgBuffer);
        } else if (mLikeMsg.getType() == 12) {//回复我的评论
            mTxt_gdan_name.setVisibility(View.GONE);
            // Types 12 and 13 reuse the description line to show the notice source.
            mTxt_collect_desc.setVisibility(View.VISIBLE);
            StringBuffer likeMsgBuffer = new StringBuffer();
            if (mLikeMsg.getNoticeUsername() != null) {
                likeMsgBuffer.append(mLikeMsg.getNoticeUsername());
                likeMsgBuffer.append("    ");
            }
            likeMsgBuffer.append(mLikeMsg.getNoticeAction());
            mTxtLiker.setText(likeMsgBuffer);
            mTxt_collect_desc.setText(mLikeMsg.getNoticeFrom());
        } else if (mLikeMsg.getType() == 13) {//回复我的回复
            mTxt_gdan_name.setVisibility(View.GONE);
            mTxt_collect_desc.setVisibility(View.VISIBLE);
            StringBuffer likeMsgBuffer = new StringBuffer();
            if (mLikeMsg.getNoticeUsername() != null) {
                likeMsgBuffer.append(mLikeMsg.getNoticeUsername());
                likeMsgBuffer.append("    ");
            }
            likeMsgBuffer.append(mLikeMsg.getNoticeAction());
            mTxtLiker.setText(likeMsgBuffer);
            mTxt_collect_desc.setText(mLikeMsg.getNoticeFrom());
        } else if (mLikeMsg.getType() == 0 || mLikeMsg.getType() == 1 || mLikeMsg.getType() == 2 || mLikeMsg.getType() == 3 || mLikeMsg.getType() == 4) {//---------------点赞帖子
            mTxt_collect_desc.setVisibility(View.GONE);
            mTxt_gdan_name.setVisibility(View.GONE);
            StringBuffer likeMsgBuffer = new StringBuffer();
            likeMsgBuffer.append(mLikeMsg.getNickname());
            likeMsgBuffer.append("    ");
            if (mLikeMsg.getType() == 1) {
                if (mLikeMsg.isSerial()) {
                    likeMsgBuffer.append(likeTypes[5]);
                } else {
                    likeMsgBuffer.append(likeTypes[1]);
                }
            } else {
                likeMsgBuffer.append(likeTypes[mLikeMsg.getType()]);
            }
            mTxtLiker.setText(likeMsgBuffer);
        } else {
            mTxt_gdan_name.setVisibility(View.GONE);
            mTxt_collect_desc.setVisibility(View.GONE);
            StringBuffer likeMsgBuffer = new StringBuffer();
            if (mLikeMsg.getNoticeUsername() != null) {
                likeMsgBuffer.append(mLikeMsg.getNoticeUsername());
                likeMsgBuffer.append("    ");
            }
            likeMsgBuffer.append(mLikeMsg.getNoticeAction());
            mTxtLiker.setText(likeMsgBuffer);
        }

        // The preview area shows either text or an image, never both. Text wins whenever content
        // text or notice origin is present. Otherwise the image falls back from the content image,
        // to the collect cover, to a default list image for types 6 and 10, and if none of these
        // apply both views are hidden.
        if (TextUtils.isEmpty(mLikeMsg.getContentText()) && TextUtils.isEmpty(mLikeMsg.getNoticeOrigin())) {
            if (!TextUtils.isEmpty(mLikeMsg.getContentImageID())) {
                mImgPostRaw.setVisibility(View.VISIBLE);
                mTxtPostRaw.setVisibility(View.INVISIBLE);
                // The thumbnail is requested at 57 dp square, the same size as the collect cover
                // below.
                ImageHelper.setCoverImage(mImgPostRaw, mLikeMsg.getContentImageID(), ScreenUtil.dpToPx(57.0F), ScreenUtil.dpToPx(57.0F));
            } else if (!TextUtils.isEmpty(mLikeMsg.getCollectCover())) {
                mImgPostRaw.setVisibility(View.VISIBLE);
                mTxtPostRaw.setVisibility(View.INVISIBLE);
                Uri enlargedUri = ImageUrlBuilder.getEnlargedUri(mLikeMsg.getCollectCover(), 1, ScreenUtil.dpToPx(57.0F), ScreenUtil.dpToPx(57.0F), 5, 0, 30);
                mImgPostRaw.setImageURI(enlargedUri);
            } else if (mLikeMsg.getType() == 6 && TextUtils.isEmpty(mLikeMsg.getCollectCover())) {//g单封面地址为空
                mImgPostRaw.setVisibility(View.VISIBLE);
                mTxtPostRaw.setVisibility(View.INVISIBLE);
                mImgPostRaw.setImageURI(FrescoUtils.getResourceUri(R.drawable.ic_collect_default_avatar));
            } else if (mLikeMsg.getType() == 10 && TextUtils.isEmpty(mLikeMsg.getCollectCover())) {//g单封面地址为空
                mImgPostRaw.setVisibility(View.VISIBLE);
                mTxtPostRaw.setVisibility(View.INVISIBLE);
                mImgPostRaw.setImageURI(FrescoUtils.getResourceUri(R.drawable.ic_collect_default_avatar));
            } else {
                // INVISIBLE rather than GONE keeps the preview slot's space, so rows keep the same
                // layout with or without a preview.
                mImgPostRaw.setVisibility(View.INVISIBLE);
                mTxtPostRaw.setVisibility(View.INVISIBLE);
            }
        } else {
            mTxtPostRaw.setVisibility(View.VISIBLE);
            mImgPostRaw.setVisibility(View.INVISIBLE);
            // Serial posts of type 1 or 8 show the title with a dash and an optional subtitle. For
            // example, "Ch" with subtitle "Part 2" becomes "Ch - Part 2", and with an empty
            // subtitle it becomes "Ch -".
            if (mLikeMsg.getType() == 1 || mLikeMsg.getType() == 8) {
                if (mLikeMsg.isSerial()) {
                    String subTitle = TextUtils.isEmpty(mLikeMsg.getSerialSubtitle()) ? "" : " " + mLikeMsg.getSerialSubtitle();
                    mTxtPostRaw.setText(mLikeMsg.getContentText() + " -" + subTitle);
                } else {
                    if (mLikeMsg.getType() == 11 || mLikeMsg.getType() == 12 || mLikeMsg.getType() == 13) {
                        mTxtPostRaw.setText(mLikeMsg.getNoticeOrigin());
                    } else {
                        EmoticonsRexgexUtils.setContent(view.getContext(), mTxtPostRaw, mLikeMsg.getContentText());
                    }
                }
            } else {
                // Notice types 11–13 show the notice origin as plain text. Other types pass the
                // content text to EmoticonsRexgexUtils.setContent.
                if (mLikeMsg.getType() == 11 || mLikeMsg.getType() == 12 || mLikeMsg.getType() == 13) {
                    mTxtPostRaw.setText(mLikeMsg.getNoticeOrigin());
                } else {
                    EmoticonsRexgexUtils.setContent(view.getContext(), mTxtPostRaw, mLikeMsg.getContentText());
                }

            }
        }
        // The background is set on every bind because recycled rows keep the previous item's
        // background.
        if (mLikeMsg.isRead()) {
            view.setBackgroundResource(R.drawable.selector_common_list_item);
        } else {
            view.setBackgroundResource(R.drawable.selector_common_unread_list_item);
        }
        // A remote avatar is loaded at 45 x 45 when an id is present, and the default avatar is
        // used otherwise.
        if (!TextUtils.isEmpty(mLikeMsg.getAvatarID())) {
            ImageHelper.setImageFromUrl(mImgLikeAuthorHead, mLikeMsg.getAvatarID(), 45, 45);
        } else {
            mImgLikeAuthorHead.setImageURI(FrescoUtils.getResourceUri(R.drawable.ic_user_default_avatar));
        }
        // This runs after the avatar load, so private messages always end with the default avatar
        // even when an avatar id exists.
        if (mLikeMsg.isPrivate()) {
            mImgLikeAuthorHead.setImageURI(FrescoUtils.getResourceUri(R.drawable.ic_user_default_avatar));
        }
        // Caps the preview text length by type: 34 characters for type 0, 22 for type 1 and 466
        // for the others. Type 8 leaves the previously set filter in place.
        if (mLikeMsg.getType() == 0) {
            mTxtPostRaw.setFilters(new InputFilter[]{new InputFilter.LengthFilter(34)});
        } else if (mLikeMsg.getType() == 1) {
            mTxtPostRaw.setFilters(new InputFilter[]{new InputFilter.LengthFilter(22)});
        } else if (mLikeMsg.getType() != 8) {
            mTxtPostRaw.setFilters(new InputFilter[]{new InputFilter.LengthFilter(466)});
        }
    }

    /**
     * Fits the liker name into the row width left after a fixed 128 dp of other widths plus 5 dp.
     * It shrinks the name view only when the name and type labels together exceed that space, and
     * otherwise sizes it to the name's own measured width.
     */
    private void limitCommenterNameWidth() {
        final float screenWidth = ScreenUtil.getScreenWidth();
        int rightAll = 13 + 13 + 45 + 10 + 57 + 30 + 10;
        // Example: on a 360 dp wide screen, the space left is 360 - 128 - 5 = 227 dp.
        int windows = ScreenUtil.pxToDp(screenWidth) - rightAll - 5;
        // measure(0, 0) uses UNSPECIFIED specs, so the measured widths are the labels' natural,
        // unwrapped widths.
        mTxtLiker.measure(0, 0);
        final int likerWidth = ScreenUtil.pxToDp(mTxtLiker.getMeasuredWidth());
        mTxtLikeType.measure(0, 0);
        int typeWidth = ScreenUtil.pxToDp(mTxtLikeType.getMeasuredWidth());
        // Example: a 200 dp name and a 50 dp type label need 250 dp, which is more than 227, so
        // the name is limited to 227 - 50 = 177 dp.
        if (likerWidth + typeWidth > windows) {
            int limitWidth = windows - typeWidth;
            // If the type label alone fills the space, the limit would be zero or negative, so the
            // name view's width is left unchanged.
            if (limitWidth > 0) {
                int limitWidthRaw = ScreenUtil.dpToPx(limitWidth);
                ViewGroup.LayoutParams layoutParamsRaw = mTxtLiker.getLayoutParams();
                layoutParamsRaw.width = limitWidthRaw;
                mTxtLiker.setLayoutParams(layoutParamsRaw);
                view.requestLayout();
            }
        } else {
            ViewGroup.LayoutParams layoutParamsRaw = mTxtLiker.getLayoutParams();
            layoutParamsRaw.width = ScreenUtil.dpToPx(likerWidth);
            mTxtLiker.setLayoutParams(layoutParamsRaw);
            view.requestLayout();
        }
    }

    /**
     * Loads the post by id and opens the detail screen that matches the message type. Type 4 opens
     * the dynamic view, except that post types below 4 use start. Type 9 always opens the dynamic
     * view, and every other type uses start.
     */
    private void jumpToPostDetail() {
        PostDetailV2Request request = new PostDetailV2Request(mLikeMsg.getPostID());
        // The request is asynchronous. The callback reads mLikeMsg when the response arrives, not
        // when the request was sent.
        request.send(new ResultCallback() {
            @Override
            public void onSuccess(Object success) {
                // The success payload is cast to CirclePostModel, and its id, not the message's
                // post id, is passed to the detail screen.
                CirclePostModel post = (CirclePostModel) success;
                if (mLikeMsg.getType() == 4) {
                    if (mLikeMsg.getPostType() == 4) {
                        PostDetailAllActivity.startDynamic(view.getContext(), post.getId(), false);
                    } else if (mLikeMsg.getPostType() < 4) {
                        PostDetailAllActivity.start(view.getContext(), post.getId());
                    } else {
                        PostDetailAllActivity.startDynamic(view.getContext(), post.getId(), false);
                    }
                } else if (mLikeMsg.getType() == 9) {
                    PostDetailAllActivity.startDynamic(view.getContext(), post.getId(), false);
                } else {
                    PostDetailAllActivity.start(view.getContext(), post.getId());
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                // 407: the post no longer exists
                if (errorCode == 407) {
                    ToastUtil.showErrorToast(R.string.post_has_been_deleted);
                } else {
                    ToastUtil.showToast(R.string.http_error);
                }
            }
        });
    }
}
