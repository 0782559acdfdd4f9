/*
 * Binds one row of a two-column post grid. Each row has a left post and an optional right one,
 * each drawn into its own ItemViewGroup. refresh resets delete mode and picks a text/image,
 * single-article or series layout per post type. A long press puts one half into delete mode,
 * where a click on the item leaves that mode and a click on its overlay posts a
 * RemovePostEventModel; outside delete mode a click opens the post's detail activity. While
 * attached, the holder is registered on the default EventBus so a RemoveDismissEventModel clears
 * delete mode on both halves.
 */
package com.netease.gacha.module.userpage.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.ItemLayout;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.postdetail.activity.PostDetailLongSingleActivity;
import com.netease.gacha.module.postdetail.activity.PostDetailLongTopicActivity;
import com.netease.gacha.module.postdetail.activity.PostDetailPlainTextActivity;
import com.netease.gacha.module.postdetail.activity.SeriesContentActivity;
import com.netease.gacha.module.userpage.model.ContentPostModel;
import com.netease.gacha.module.userpage.model.ItemViewGroup;
import com.netease.gacha.module.userpage.model.RemoveDismissEventModel;
import com.netease.gacha.module.userpage.model.RemovePostEventModel;
import com.netease.gacha.module.userpage.model.UserPagePostModel;

import de.greenrobot.event.EventBus;

@ItemLayout(value = R.layout.item_user_page_post_content)
public class ContentPostViewHolder extends BaseViewHolder {

    protected View mItemLeft;
    protected SimpleDraweeView mLeftImg;
    protected View mLeftTextLayout;
    protected TextView mLeftTitle;
    protected TextView mLeftStatus;
    protected TextView mLeftDigest;
    protected TextView mLeftImgCount;
    protected View mLeftSerialBottom;
    protected View mLeftDelete;
    /**
     * True while the left delete overlay shows; a plain click on the left item then only hides the
     * overlay instead of opening the post.
     */
    protected boolean mLeftIsRemoving = false;

    protected View mItemRight;
    protected SimpleDraweeView mRightImg;
    protected View mRightTextLayout;
    protected TextView mRightTitle;
    protected TextView mRightStatus;
    protected TextView mRightDigest;
    protected TextView mRightImgCount;
    protected View mRightSerialBottom;
    protected View mRightDelete;
    protected boolean mRightIsRemoving = false;

    protected ItemViewGroup mViewGroupLeft;
    protected ItemViewGroup mViewGroupRight;

    /**
     * Drawable shown in place of the right half when the row has no right post and is1Post is set.
     */
    protected ImageView mRight1Post;

    protected ContentPostModel mContent;
    /**
     * Set by refresh when the row has no right post.
     */
    protected boolean mRightIsNull;

    public ContentPostViewHolder(View itemView) {
        super(itemView);
        // Registered while the row is attached to a window so shown holders receive
        // RemoveDismissEventModel; unregistered on detach. A row missed the dismiss events while
        // detached, so it leaves delete mode when attached again.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // onEvent never reads its argument, so null is enough to clear both halves.
                onEvent(null);
                EventBus.getDefault().register(ContentPostViewHolder.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(ContentPostViewHolder.this);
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
        mItemLeft = view.findViewById(R.id.item_left);
        // Returning true consumes the long press, so the item's click listener does not also fire
        // on release.
        mItemLeft.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mLeftDelete.setVisibility(View.VISIBLE);
                mLeftIsRemoving = true;
                return true;
            }
        });
        // The same click either leaves delete mode or opens the post, never both.
        mItemLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLeftIsRemoving) {
                    mLeftDelete.setVisibility(View.GONE);
                    mLeftIsRemoving = false;
                } else {
                    UserPagePostModel left = mContent.getPostLeft();
                    if (left != null) {
                        jumpToDetails(left);
                    }
                }
            }
        });
        mLeftImg = (SimpleDraweeView) view.findViewById(R.id.img_left_img);
        mLeftTextLayout = view.findViewById(R.id.layout_left_text);
        mLeftTitle = (TextView) view.findViewById(R.id.txt_left_title);
        mLeftStatus = (TextView) view.findViewById(R.id.txt_left_status);
        mLeftDigest = (TextView) view.findViewById(R.id.txt_left_digest);
        mLeftImgCount = (TextView) view.findViewById(R.id.txt_left_img_count);
        mLeftSerialBottom = view.findViewById(R.id.img_left_bottom);
        // The views are handed to ItemViewGroup in a fixed order; here the image-count view fills
        // the slot that the subscribe row fills with its unread view.
        mViewGroupLeft = new ItemViewGroup(view.getContext(), mLeftImg, mLeftTextLayout, mLeftTitle, mLeftStatus, mLeftDigest, mLeftImgCount, mLeftSerialBottom);
        mLeftDelete = view.findViewById(R.id.layout_left_delete);
        mLeftDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both halves report the same row position; the post id in the event tells which
                // of the two is meant.
                int position = getAdapterPosition();
                // The left post is not null-checked: refresh already dereferences it through
                // makeItemView, so any bound row has one.
                removePost(position, mContent.getPostLeft());
            }
        });

        mItemRight = view.findViewById(R.id.item_right);
        mItemRight.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mRightDelete.setVisibility(View.VISIBLE);
                mRightIsRemoving = true;
                return true;
            }
        });
        mItemRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRightIsRemoving) {
                    mRightDelete.setVisibility(View.GONE);
                    mRightIsRemoving = false;
                } else {
                    UserPagePostModel right = mContent.getPostRight();
                    if (right != null) {
                        jumpToDetails(right);
                    }
                }
            }
        });
        mRightImg = (SimpleDraweeView) view.findViewById(R.id.img_right_img);
        mRightTextLayout = view.findViewById(R.id.layout_right_text);
        mRightTitle = (TextView) view.findViewById(R.id.txt_right_title);
        mRightStatus = (TextView) view.findViewById(R.id.txt_right_status);
        mRightDigest = (TextView) view.findViewById(R.id.txt_right_digest);
        mRightImgCount = (TextView) view.findViewById(R.id.txt_right_img_count);
        mRightSerialBottom = view.findViewById(R.id.img_right_bottom);
        mViewGroupRight = new ItemViewGroup(view.getContext(), mRightImg, mRightTextLayout, mRightTitle, mRightStatus, mRightDigest, mRightImgCount, mRightSerialBottom);
        mRightDelete = view.findViewById(R.id.layout_right_delete);
        mRightDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right post is reported with the adapter position as is, like the left half.
                int position = getAdapterPosition();
                UserPagePostModel right = mContent.getPostRight();
                // The row may have no right post, and removePost dereferences it.
                if (right != null) {
                    removePost(position, right);
                }
            }
        });

        mRight1Post = (ImageView) view.findViewById(R.id.img_right_1_post);
    }

    @Override
    public void refresh(RecyclerItem recycleItem) {
        mContent = (ContentPostModel) recycleItem.getDataModel();
        // Delete mode is cleared on both halves because a recycled holder can still carry the
        // previous row's state.
        mLeftDelete.setVisibility(View.GONE);
        mLeftIsRemoving = false;
        mRightDelete.setVisibility(View.GONE);
        mRightIsRemoving = false;
        makeItemView(mContent.getPostLeft(), mViewGroupLeft);
        UserPagePostModel right = mContent.getPostRight();
        // The right half has three cases. A post is drawn normally. No post with is1Post empties
        // the group and shows the fixed drawable. No post otherwise makes the half INVISIBLE, so
        // it keeps its space in the layout but draws nothing.
        if (right == null) {
            mRightIsNull = true;
            if (mContent.is1Post()) {
                make1Post(mViewGroupRight);
                mRight1Post.setVisibility(View.VISIBLE);
                mRight1Post.setImageDrawable(ResourceUtil.getDrawable(R.drawable.user_my_1_post));
            } else {
                mItemRight.setVisibility(View.INVISIBLE);
                mRight1Post.setVisibility(View.GONE);
            }
        } else {
            mRightIsNull = false;
            mItemRight.setVisibility(View.VISIBLE);
            mRight1Post.setVisibility(View.GONE);
            makeItemView(right, mViewGroupRight);
        }
    }

    /**
     * Hides text, image, image count and series marker so only the drawable stays visible.
     */
    private void make1Post(ItemViewGroup viewGroup) {
        viewGroup.setTextLayoutShowed(false);
        viewGroup.setImgShow(false);
        viewGroup.setImgCountShow(false);
        viewGroup.setIsSerials(false);
    }

    /**
     * Types 0, 2 and 3 share makeTIC. Type 1 is drawn as a series when it has a serial id and as a
     * single article otherwise. Any other type leaves the group as its previous binding left it.
     */
    private void makeItemView(UserPagePostModel post, ItemViewGroup viewGroup) {
        switch (post.getType()) {
            case 0:
            case 2:
            case 3:
                makeTIC(post, viewGroup);
                break;
            case 1:
                if (post.getSerialID() != null) {
                    makeSerials(post, viewGroup);
                } else {
                    makeSingle(post, viewGroup);
                }
                break;
        }
    }

    /**
     * With images, the first id becomes the cover, the text layout takes its with-image color, and
     * the count is set to the total. The digest only shows for type 0 with a non-empty digest, and
     * then the count is hidden. Otherwise the text is hidden and the count shows only for more
     * than one image. Example: type 2 with three images and a digest shows image 0, no text, and a
     * count of 3.
     */
    private void makeTIC(UserPagePostModel post, ItemViewGroup viewGroup) {
        if (post.getImagesID() != null && post.getImagesID().length > 0) {
            viewGroup.setImg(post.getImagesID()[0]);
            viewGroup.setTextLayoutColor(true);
            viewGroup.setImgCount(post.getImagesID().length);
        } else {
            viewGroup.setTextLayoutColor(false);
        }
        if (post.getDigest() == null || post.getDigest().equals("") || post.getType() != 0) {
            viewGroup.setTextLayoutShowed(false);
            if (post.getImagesID() != null && post.getImagesID().length > 1) {
                viewGroup.setImgCountShow(true);
            } else {
                viewGroup.setImgCountShow(false);
            }
        } else {
            viewGroup.setTextLayoutShowed(true);
            viewGroup.setImgCountShow(false);
            viewGroup.setDigest(post.getDigest());
            viewGroup.setTitleShow(false);
            viewGroup.setStatusShow(false);
        }
        viewGroup.setIsSerials(false);
    }

    /**
     * The title and digest are always shown, while status, image count and the series marker are
     * hidden.
     */
    private void makeSingle(UserPagePostModel post, ItemViewGroup viewGroup) {
        if (post.getImagesID() != null && post.getImagesID().length > 0) {
            viewGroup.setImg(post.getImagesID()[0]);
            viewGroup.setTextLayoutColor(true);
        } else {
            viewGroup.setTextLayoutColor(false);
        }
        viewGroup.setTextLayoutShowed(true);
        viewGroup.setTitleShow(true);
        viewGroup.setTitle(post.getTitle());
        viewGroup.setDigest(post.getDigest());
        viewGroup.setIsSerials(false);
        viewGroup.setImgCountShow(false);
        viewGroup.setStatusShow(false);
    }

    /**
     * The cover is the serial logo rather than a post image. The status shows isEnd, and the
     * digest slot holds the series intro.
     */
    private void makeSerials(UserPagePostModel post, ItemViewGroup viewGroup) {
        if (post.getSerialLogo() != null) {
            viewGroup.setImg(post.getSerialLogo());
            viewGroup.setTextLayoutColor(true);
        } else {
            viewGroup.setTextLayoutColor(false);
        }
        viewGroup.setTextLayoutShowed(true);
        viewGroup.setTitleShow(true);
        viewGroup.setTitle(post.getTitle());
        viewGroup.setStatusShow(true);
        viewGroup.setStatus(post.isEnd());
        viewGroup.setDigest(post.getIntro());
        viewGroup.setIsSerials(true);
        viewGroup.setImgCountShow(false);
    }

    /**
     * Builds a CirclePostModel from the post id, the row's uid as author, and the type. It then
     * uses the same type split as makeItemView: types 0, 2 and 3 open the plain-text activity when
     * there are no images and the long-topic one otherwise. Type 1 opens SeriesContentActivity
     * when there is a serial id and the long-single activity otherwise. Other types open nothing.
     */
    final void jumpToDetails(UserPagePostModel post) {
        CirclePostModel circlePostModel = new CirclePostModel();
        circlePostModel.setId(post.getPostID());
        circlePostModel.setAuthorID(mContent.getUid());
        circlePostModel.setType(post.getType());
        switch (post.getType()) {
            case 0:
            case 2:
            case 3:
                if (post.getImagesID() == null || post.getImagesID().length == 0) {
                    PostDetailPlainTextActivity.start(view.getContext(), circlePostModel);
                } else {
                    PostDetailLongTopicActivity.start(view.getContext(), circlePostModel);
                }
                break;
            case 1:
                if (post.getSerialID() != null) {
                    circlePostModel.setSerialID(post.getSerialID());
                    circlePostModel.setSubscribed(false);
                    Intent intent = new Intent(view.getContext(), SeriesContentActivity.class);
                    // Passing the model as an extra requires CirclePostModel to be Serializable or
                    // Parcelable.
                    intent.putExtra("post", circlePostModel);
                    view.getContext().startActivity(intent);
                } else {
                    PostDetailLongSingleActivity.start(view.getContext(), circlePostModel);
                }
                break;
        }
    }

    /**
     * Only posts without a serial id produce a RemovePostEventModel, built from the row position,
     * post id and null. For series entries nothing is posted and the overlay stays visible.
     */
    final void removePost(int position, UserPagePostModel post) {
        if (post.getSerialID() == null) {
            RemovePostEventModel event = new RemovePostEventModel(position, post.getPostID(), null);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * greenrobot EventBus finds this subscriber by the method name onEvent and its parameter type.
     * Every registered, attached row clears whichever of its halves are in delete mode.
     */
    public void onEvent(RemoveDismissEventModel event) {
        if (mLeftIsRemoving) {
            mLeftDelete.setVisibility(View.GONE);
            mLeftIsRemoving = false;
        }
        if (mRightIsRemoving) {
            mRightDelete.setVisibility(View.GONE);
            mRightIsRemoving = false;
        }
    }
}
