/*
 * Shared base for the circle post list items. inflate() looks up the header and footer views
 * common to every post layout and routes taps on the avatar, the nickname and the whole item to
 * onPostClick(). refresh() casts the item's data model to CirclePostModel, keeps it in mPostModel,
 * and fills the author, time, type label, like and comment counts, like state and tags. Subclasses
 * call super.inflate() before finding their own views and super.refresh() before reading
 * mPostModel. inflate() must run before refresh(), because refresh() uses the fields it sets. As a
 * SerialSubscribeCallback, a successful subscribe request updates the model and posts an
 * EventSubscribe on the default EventBus.
 */
package com.netease.gacha.module.mycircles.viewholder;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.image.ImageUrls;
import com.netease.gacha.common.post.PostHelper;
import com.netease.gacha.common.post.SerialSubscribeCallback;
import com.netease.gacha.common.util.DateUtils;
import com.netease.gacha.common.util.ResourceUtils;
import com.netease.gacha.common.view.TagGroup.TagGroup;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.postdetail.model.EventSubscribe;

import de.greenrobot.event.EventBus;

public abstract class CirclePostBaseViewHolder extends BaseViewHolder implements SerialSubscribeCallback {
    public CirclePostBaseViewHolder(View itemView) {
        super(itemView);
    }

    static String PAGE_FROM_HOME = "6";
    /**
     * The post bound by the latest refresh(). Subclasses and the subscribe callback read it, so it
     * is null until the first bind.
     */
    protected CirclePostModel mPostModel;
    protected TextView mTxtPostAuhtorName;
    protected TextView mTxtPostTime;
    protected TextView mTxtPostType;
    protected SimpleDraweeView mImgPostAuthorHead;
    protected ImageView mImgPostLike;
    protected TextView mTxtPostLikeCount;
    protected TextView mTxtPostCommentCount;
    protected TagGroup mTagGroup;
    @Override
    public void inflate() {
        mImgPostAuthorHead = (SimpleDraweeView)  view.findViewById(R.id.sdv_author_avatar);
        mImgPostAuthorHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The base onPostClick() does nothing, so these taps only open anything when a
                // subclass overrides it.
                onPostClick();
            }
        });
        mTxtPostAuhtorName = (TextView) view.findViewById(R.id.tv_author_nick_name);
        mTxtPostAuhtorName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPostClick();
            }
        });
        mTxtPostType = (TextView) view.findViewById(R.id.tv_type);
        mTxtPostTime = (TextView) view.findViewById(R.id.tv_create_time);
        mImgPostLike = (ImageView) view.findViewById(R.id.img_post_footer_like);
        mTxtPostLikeCount = (TextView) view.findViewById(R.id.txt_post_footer_like_count);
        mTxtPostCommentCount = (TextView) view.findViewById(R.id.txt_post_footer_comment_count);
        view.findViewById(R.id.container_post_footer_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        view.findViewById(R.id.container_post_footer_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        view.findViewById(R.id.container_post_footer_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        view.findViewById(R.id.container_post_footer_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Taps on the item background also reach onPostClick(), the same as taps on the avatar and
        // nickname.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPostClick();
            }
        });
        mTagGroup = (TagGroup) view.findViewById(R.id.tag_group);
    }

    protected void onPostClick(){}

    public void onDeleteSuccess(){

    }
    public void onDeleteFail(){

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void refresh(RecyclerItem model) {
        Object dataModel = model.getDataModel();
        // Views are recycled between rows, so the background is reset to white on every bind.
        view.setBackgroundColor(ResourceUtils.getColor(R.color.white));
        // Throws ClassCastException if the item carries any other data model type.
        mPostModel = (CirclePostModel) dataModel;
        mTxtPostAuhtorName.setText(mPostModel.getAuthorNickName());
        // Requests the avatar resized to 36 by 36 before handing the URI to the drawee.
        Uri imgUri = ImageUrls.getResizedUri(mPostModel.getAuthorAvatar(), 36, 36);
        mImgPostAuthorHead.setImageURI(imgUri);
        mTxtPostTime.setText(DateUtils.formatTime(mPostModel.getCreateTime()));
        // The label resource depends on both the post type and its serial ID. The resolved string
        // may be null, and the check below allows for that.
        String typeName = ResourceUtils.getString(PostHelper.getPostTypeRes(mPostModel.getType(), mPostModel.getSerialID()));
        // When the string is null, setText is skipped and the label keeps whatever text it already
        // had.
        if (typeName != null) {
            mTxtPostType.setText(typeName);
        }
        PostHelper.setSupportCount(mTxtPostLikeCount,mPostModel.getSupportCount());
        PostHelper.setCommentCount(mTxtPostCommentCount,mPostModel.getCommentCount());

        // The like state is shown only through the icon's selected flag, so its look follows
        // whatever its drawable defines for the selected state.
        updateSupportImage(mPostModel.isSupport());
        PostHelper.bindTags(view.getContext(), mTagGroup, mPostModel.getTags(), mPostModel.getCircleID(), mPostModel.getFilterTag());
    }

    /**
     * Declared final so that every subclass keeps the like state on the selected flag.
     */
    final void updateSupportImage(boolean isLike){
        mImgPostLike.setSelected(isLike);
    }

    @Override
    public void onRequestSubcribeSerialSucess(boolean added) {
        // Stores the new state on the bound model so a later refresh of this row sees it. The
        // event then carries the serial ID and the flag to any subscriber on the default bus.
        mPostModel.setSubscribed(added);
        EventSubscribe event = new EventSubscribe(mPostModel.getSerialID(), added);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onRequestSubcribeSerialFail() {

    }

}
