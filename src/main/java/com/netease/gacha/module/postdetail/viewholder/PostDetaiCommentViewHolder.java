/*
 * Shows one comment row in a post's detail list: its content with emoticons, mentions and links,
 * the commenter and an optional reply target, the creation time, the avatar and the like state.
 * inflate wires every click handler once, and each handler reads mComment, which refresh replaces
 * on each bind, so a tap acts on the comment bound most recently. Tapping the row posts a
 * CommentPosition on EventBus, long-pressing another user's comment opens the comment menu, and
 * the like button updates the model and view before sending LikeCommentRequest. updateCommentLike
 * is shared by refresh and the like handler, so both draw the count and icon the same way.
 */
package com.netease.gacha.module.postdetail.viewholder;

import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.keyboard.utils.EmoticonsRexgexUtils;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.callback.PostActions;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TimeUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.view.linkify.SpannableHelper;
import com.netease.gacha.common.view.linkify.TextLinkifier;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.postdetail.event.CommentPosition;
import com.netease.gacha.module.postdetail.request.LikeCommentRequest;
import com.netease.gacha.module.postdetail.model.Comment;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.network.ImageUrlBuilder;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

@LayoutId(layoutId = R.layout.item_post_detail_comment)
public class PostDetaiCommentViewHolder extends BaseViewHolder {
    protected SimpleDraweeView mImgAuthorHead;
    private ImageView mImgCommentLike;
    private TextView mTxtCommentContent;
    private TextView mTxtCommentCreateTime;
    private TextView mTxtCommenter;
    private TextView mTxtToCommenter;
    private View mTxtCommentReply;
    private TextView mTxtLikeCount;
    
    /**
     * Bound by refresh; the listeners set in inflate read this field when clicked rather than
     * capturing a value, because the holder is reused for other comments.
     */
    private Comment mComment;
    /**
     * One linkifier per holder, reused on every refresh.
     */
    private TextLinkifier linkTextViewHelper = new TextLinkifier();
    
    /**
     * Passed as the page-source argument of LikeCommentRequest.
     */
    private static String PAGE_FROM_POSTDETAIL = "10";
    static HashMap<String, Object> userInfoMap = new HashMap<>();
    
    public PostDetaiCommentViewHolder(View baseView) {
        super(baseView);
    }
    
    @Override
    public void inflate() {
        mImgAuthorHead = (SimpleDraweeView) view.findViewById(R.id.img_post_detail_commenter_head);
        // The avatar and the nickname both open the user page for mComment.getUserID().
        mImgAuthorHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserPageActivity.startUserPage(view.getContext(), mComment.getUserID());
            }
        });
        mImgCommentLike = (ImageView) view.findViewById(R.id.img_post_detail_comment_like);
        mTxtCommentContent = (TextView) view.findViewById(R.id.txt_post_detail_comment_content);
        mTxtCommentCreateTime = (TextView) view.findViewById(R.id.txt_post_detail_comment_create_time);
        mTxtCommenter = (TextView) view.findViewById(R.id.txt_post_detail_commenter_name);
        mTxtCommenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserPageActivity.startUserPage(view.getContext(), mComment.getUserID());
            }
        });
        mTxtToCommenter = (TextView) view.findViewById(R.id.txt_post_detail_tocommenter_name);
        mTxtCommentReply = view.findViewById(R.id.txt_post_detail_comment_reply);
        mTxtLikeCount = (TextView) view.findViewById(R.id.txt_post_detail_comment_like_count);
        
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In default mode a tap only opens the login dialog; otherwise a shielded comment
                // just shows an error toast.
                if (AppSettings.isDefaultMode()) {
                    LoginActivity.showDialog(v.getContext());
                } else {
                    if (mComment.isShield()) {
                        ToastUtil.showErrorToast(R.string.post_detail_shield);
                    } else {
                        CommentPosition pos;
                        // The second CommentPosition argument is 0 when the comment's user ID
                        // equals the current account key and 1 otherwise, so the EventBus
                        // subscriber gets both the comment and this flag.
                        if (mComment.getUserID().equals(SessionCache.getAccountKey())) {
                            pos = new CommentPosition(mComment, 0);
                        } else {
                            pos = new CommentPosition(mComment, 1);
                        }
                        EventBus.getDefault().post(pos);
                    }
                }
                
            }
        });
        
        // Returns true to consume the long press when it shows the toast or the menu; for the
        // user's own unshielded comment it returns false, and the press is not consumed.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if (mComment.isShield()) {
                    ToastUtil.showErrorToast(R.string.post_detail_shield);
                    return true;
                } else {
                    if (!mComment.getUserID().equals(SessionCache.getAccountKey())) {
                        PostActions.showCommentMenu(v.getContext(), mComment, v);
                        return true;
                    }
                }
                return false;
            }
        });
        
        // Here the default-mode check comes before the shield check, and both branches record a
        // tracking event.
        view.findViewById(R.id.out_container_post_detail_comment_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppSettings.isDefaultMode()) {
                    LoginActivity.showDialog(view.getContext());
                    TrackUtil.trackEventByIds(R.string.track_login_trigger, R.string.track_login_category,
                            R.string.track_login_like);
                } else {

                    TrackUtil.trackEventByIds(R.string.track_eventId_like_post,
                            R.string.track_category_postdetail, R.string.track_post_like_comment);
                    if (mComment.isShield()) {
                        ToastUtil.showErrorToast(R.string.post_detail_shield);
                    } else {
                        final boolean isCheck;

                        // isCheck is the new liked state. For example, an unliked comment with 3
                        // likes becomes liked with 4, and a liked one with 3 becomes unliked with
                        // 2.
                        if (!mComment.isHasLiked()) {
                            isCheck = true;
                        } else {
                            isCheck = false;
                        }

                        int likeCount = isCheck ? mComment.getLikeCount() + 1 : mComment.getLikeCount() - 1;
                        mComment.setHasLiked(isCheck);
                        mComment.setLikeCount(likeCount);
                        // The model and the view change before the request is sent, so the UI does
                        // not wait for the server; onError only logs the message and leaves the
                        // local change in place.
                        updateCommentLike();

                        new LikeCommentRequest(mComment.getId(), isCheck, PAGE_FROM_POSTDETAIL).send(new ResultCallback() {
                            @Override
                            public void onSuccess(Object object) {
                            }

                            @Override
                            public void onError(int statusCode, String statusMessage) {
                                Logger.logVerbose(statusMessage);
                            }
                        });
                    }
                }
            }
        });
    }
    
    @Override
    public void refresh(RecyclerItem item) {
        mComment = (Comment) item.getDataModel();

        // The content is processed in three passes: emoticons are replaced first, mentions are
        // linkified on that result, and then the linkifier adds its links. Setting
        // LinkMovementMethod lets those link spans react to taps.
        SpannableString spannableString = EmoticonsRexgexUtils.setContent(view.getContext(), mTxtCommentContent, mComment.getContent());
        SpannableString sp2 = SpannableHelper.linkifyMentions(view.getContext(), mTxtCommentContent, mComment.getContent(), spannableString);
        linkTextViewHelper.linkify(mTxtCommentContent, Color.parseColor(""), sp2, true);
        mTxtCommentContent.setMovementMethod(LinkMovementMethod.getInstance());

        // With no at-user ID, only the full nickname shows, and the reply label and target become
        // INVISIBLE, which keeps their layout space. With one, both names are cut to six
        // characters plus "...", so a nine-character name shows its first six; names of six or
        // fewer stay whole.
        if(TextUtils.isEmpty(mComment.getAtUserId())) {
        	mTxtCommenter.setText(mComment.getNickname());
        	mTxtToCommenter.setVisibility(View.INVISIBLE);
        	mTxtCommentReply.setVisibility(View.INVISIBLE);
        }else {
        	String nickName = mComment.getNickname();
        	String atNickName = mComment.getAtnickname();
        	nickName = nickName.length() > 6 ? nickName.substring(0,6)+"...":nickName;
        	atNickName = atNickName.length() > 6 ? atNickName.substring(0,6)+"...":atNickName;
        	mTxtCommenter.setText(nickName);
        	mTxtToCommenter.setVisibility(View.VISIBLE);
        	mTxtCommentReply.setVisibility(View.VISIBLE);
        	mTxtToCommenter.setText(atNickName);
        }
        
        updateCommentLike();
        mTxtCommentCreateTime.setText(TimeUtil.formatTime(mComment.getCreateTime()));
        
        // The avatar is requested as a 48 by 48 scaled thumbnail.
        Uri avatarUri = ImageUrlBuilder.getScaledThumbnailUri(mComment.getAvatarID(), 48, 48);
        mImgAuthorHead.setImageURI(avatarUri);
    }
    
    /**
     * The count label shows only for positive counts and is GONE at zero or below; the icon is the
     * liked or unliked drawable, chosen by isHasLiked.
     */
    private void updateCommentLike() {
        if (mComment.getLikeCount() > 0) {
            mTxtLikeCount.setVisibility(View.VISIBLE);
            mTxtLikeCount.setText(String.format("", mComment.getLikeCount()));
        } else {
            mTxtLikeCount.setVisibility(View.GONE);
        }
        
        if (mComment.isHasLiked()) {
            mImgCommentLike.setImageResource(R.drawable.icon_post_detail_comment_like);
        } else {
            mImgCommentLike.setImageResource(R.drawable.icon_post_detail_comment_unlike);
        }
        
    }
}
