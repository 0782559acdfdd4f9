/*
 * Base for favourite-detail cards. It binds the favourite reason, the comment count and the like
 * count from a DynamicModel that wraps the favourited post, and opens that post on tap. While its
 * item view is attached, it listens on the default EventBus for EventUpdatePost and patches the
 * counts in place. Subclasses call super.inflate and super.refresh before their own binding and
 * then read mDynamicModel and mOriginCirclePostModel.
 */
package com.netease.gacha.module.postdetail.viewholder;

import android.view.View;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.callback.PostActions;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.dynamic.model.DynamicModel;
import com.netease.gacha.module.mainpage.model.EventUpdatePost;
import com.netease.gacha.module.mycircles.model.CirclePostModel;

import de.greenrobot.event.EventBus;

public class FavouriteDetailBaseViewHolder extends BaseViewHolder {
    private TextView mTv_favourite_reason;
    private TextView mTv_comment_count;
    private TextView mTv_like_count;
    /**
     * Set by refresh from the item's data model; subclasses read it after calling super.refresh.
     */
    protected DynamicModel mDynamicModel;
    /**
     * The favourited post taken from the dynamic; the click handler opens it and onEventMainThread
     * writes new support values into it.
     */
    protected CirclePostModel mOriginCirclePostModel;

    public FavouriteDetailBaseViewHolder(View itemView) {
        super(itemView);
        // Registration follows attach and detach, so only holders whose view is in a window
        // receive post-update events.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                EventBus.getDefault().register(FavouriteDetailBaseViewHolder.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(FavouriteDetailBaseViewHolder.this);
            }
        });
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void inflate() {
        mTv_favourite_reason = (TextView) view.findViewById(R.id.tv_favourite_reason);
        mTv_comment_count = (TextView) view.findViewById(R.id.tv_comment_count);
        mTv_like_count = (TextView) view.findViewById(R.id.tv_like_count);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the original favourited post rather than the dynamic entry.
                PostActions.openPostDetail(v.getContext(), mOriginCirclePostModel);
            }
        });
    }

    @Override
    public void refresh(RecyclerItem dataModel) {
        // The item's data model must be a DynamicModel whose collected post is non-null, because
        // the lines below read it directly.
        mDynamicModel = (DynamicModel) dataModel.getDataModel();
        mOriginCirclePostModel = mDynamicModel.getCollectPost();

        PostActions.setFavouriteReason(mTv_favourite_reason,mDynamicModel.getReason());
        PostActions.setShareCount(mTv_comment_count,mOriginCirclePostModel.getCommentCount());
        PostActions.setFormattedCount(mTv_like_count,mOriginCirclePostModel.getSupportCount());

    }

    /**
     * 当有人对当前文章点赞的时候，对缓存的文章model进行修改
     */
    public void onEventMainThread(EventUpdatePost eventUpdatePost) {
        // The EventBus onEventMainThread naming makes the call arrive on the main thread, so the
        // text views can be updated directly here.
        CirclePostModel postModel = eventUpdatePost.getPostModel();
        // Matches by id because the event carries its own model object; events for other posts are
        // ignored. The holder's post id must be non-null for equals.
        if (postModel.getId().equals(mOriginCirclePostModel.getId())) {
            boolean isSupport = postModel.isSupport();
            int supportCount = postModel.getSupportCount();

            // Writes the new support state back into the held post, so later reads of
            // mOriginCirclePostModel see it.
            mOriginCirclePostModel.setIsSupport(isSupport);
            mOriginCirclePostModel.setSupportCount(supportCount);

            PostActions.setFormattedCount(mTv_like_count,supportCount);
            // The comment count is taken from the event as well, even though only support changes
            // are described above.
            PostActions.setShareCount(mTv_comment_count,postModel.getCommentCount());
        }
    }
}
