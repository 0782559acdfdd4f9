/*
 * Binds one row of a two-column grid of subscribed series, with one SeriesContentModel per half
 * drawn through an ItemViewGroup. refresh resets delete mode and draws each present half with
 * makeSubscribe. A click opens SeriesContentActivity for that series. After a long press, a click
 * on the overlay posts a RemoveSubscribeEventModel. While attached, the holder listens on the
 * default EventBus for RemoveDismissEventModel, which clears delete mode.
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
import com.netease.gacha.module.postdetail.activity.SeriesContentActivity;
import com.netease.gacha.module.postdetail.model.SeriesContentModel;
import com.netease.gacha.module.userpage.model.ContentSubscribeModel;
import com.netease.gacha.module.userpage.model.ItemViewGroup;
import com.netease.gacha.module.userpage.model.RemoveDismissEventModel;
import com.netease.gacha.module.userpage.model.RemoveSubscribeEventModel;

import de.greenrobot.event.EventBus;

@ItemLayout(value = R.layout.item_user_page_subscribe_content)
public class ContentSubscribeViewHolder extends BaseViewHolder {

    protected View mItemLeft;
    protected SimpleDraweeView mLeftImg;
    protected View mLeftTextLayout;
    protected TextView mLeftTitle;
    protected TextView mLeftStatus;
    protected TextView mLeftDigest;
    /**
     * Marker for recently unread series; it fills the ItemViewGroup slot that the post row fills
     * with an image count.
     */
    protected View mLeftUnread;
    protected View mLeftSerialBottom;
    protected View mLeftDelete;
    protected boolean mLeftIsRemoving;

    protected View mItemRight;
    protected SimpleDraweeView mRightImg;
    protected View mRightTextLayout;
    protected TextView mRightTitle;
    protected TextView mRightStatus;
    protected TextView mRightDigest;
    protected View mRightUnread;
    protected View mRightSerialBottom;
    protected View mRightDelete;
    protected boolean mRightIsRemoving;

    protected ItemViewGroup mViewGroupLeft;
    protected ItemViewGroup mViewGroupRight;

    protected ImageView mRight1Subscribe;

    protected ContentSubscribeModel mContent;
    /**
     * Set by refresh; the right long press reads it so an empty right half never enters delete
     * mode.
     */
    protected boolean mRightIsNull;

    public ContentSubscribeViewHolder(View itemView) {
        super(itemView);
        // Registered while the row is attached to a window so shown holders receive
        // RemoveDismissEventModel; unregistered on detach. A row missed the dismiss events while
        // detached, so it leaves delete mode when attached again.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // onEvent ignores its argument, so null only clears both delete flags.
                onEvent(null);
                EventBus.getDefault().register(ContentSubscribeViewHolder.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(ContentSubscribeViewHolder.this);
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
        // Returning true consumes the long press, so no click follows on release.
        mItemLeft.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mLeftDelete.setVisibility(View.VISIBLE);
                mLeftIsRemoving = true;
                return true;
            }
        });
        mItemLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLeftIsRemoving) {
                    mLeftDelete.setVisibility(View.GONE);
                    mLeftIsRemoving = false;
                } else {
                    SeriesContentModel left = mContent.getSubscribeLeft();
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
        mLeftUnread = view.findViewById(R.id.img_left_unread);
        mLeftSerialBottom = view.findViewById(R.id.img_left_bottom);
        mViewGroupLeft = new ItemViewGroup(view.getContext(), mLeftImg, mLeftTextLayout, mLeftTitle, mLeftStatus, mLeftDigest, mLeftUnread, mLeftSerialBottom);
        mLeftDelete = view.findViewById(R.id.layout_left_delete);
        mLeftDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                // The left series is not null-checked: refresh passes it to makeSubscribe, which
                // dereferences it, so any bound row has one.
                removeSubscribe(position, mContent.getSubscribeLeft());
            }
        });

        mItemRight = view.findViewById(R.id.item_right);
        mItemRight.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed and shows no overlay for a
                // missing series.
                if (mRightIsNull) {
                    return false;
                }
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
                    SeriesContentModel right = mContent.getSubscribeRight();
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
        mRightUnread = view.findViewById(R.id.img_right_unread);
        mRightSerialBottom = view.findViewById(R.id.img_right_bottom);
        mViewGroupRight = new ItemViewGroup(view.getContext(), mRightImg, mRightTextLayout, mRightTitle, mRightStatus, mRightDigest, mRightUnread, mRightSerialBottom);
        mRightDelete = view.findViewById(R.id.layout_right_delete);
        mRightDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As in the post row, the right item is reported with the adapter position as is.
                int position = getAdapterPosition();
                // No null check is needed: this overlay only appears after a long press, and that
                // requires mRightIsNull to be false, meaning refresh found a right series.
                removeSubscribe(position, mContent.getSubscribeRight());
            }
        });

        mRight1Subscribe = (ImageView) view.findViewById(R.id.img_right_1_subscribe);
    }

    @Override
    public void refresh(RecyclerItem recycleItem) {
        mContent = (ContentSubscribeModel) recycleItem.getDataModel();
        // Clears delete mode left over from the previous row this holder showed.
        mLeftDelete.setVisibility(View.GONE);
        mLeftIsRemoving = false;
        mRightDelete.setVisibility(View.GONE);
        mRightIsRemoving = false;
        makeSubscribe(mContent.getSubscribeLeft(), mViewGroupLeft);
        SeriesContentModel right = mContent.getSubscribeRight();
        // No series with is1Subscribe empties the group and shows the fixed drawable. No series
        // otherwise makes the half INVISIBLE, so it keeps its space but draws nothing.
        if (right == null) {
            mRightIsNull = true;
            if (mContent.is1Subscribe()) {
                make1Subscribe(mViewGroupRight);
                mRight1Subscribe.setVisibility(View.VISIBLE);
                mRight1Subscribe.setImageDrawable(ResourceUtil.getDrawable(R.drawable.user_my_1_subscribe));
            } else {
                mItemRight.setVisibility(View.INVISIBLE);
                mRight1Subscribe.setVisibility(View.GONE);
            }
        } else {
            mRightIsNull = false;
            mItemRight.setVisibility(View.VISIBLE);
            mRight1Subscribe.setVisibility(View.GONE);
            makeSubscribe(right, mViewGroupRight);
        }
    }

    /**
     * Hides text, image and series marker and turns off the unread marker, so only the drawable
     * shows.
     */
    private void make1Subscribe(ItemViewGroup viewGroup) {
        viewGroup.setTextLayoutShowed(false);
        viewGroup.setImgShow(false);
        viewGroup.setIsSerials(false);
        viewGroup.setUnread(false);
    }

    /**
     * Always shows text, image and series marker, and fills them from the cover id, title, end
     * status, digest and recent-unread flag. It has no branch for a missing cover.
     */
    private void makeSubscribe(SeriesContentModel subscribe, ItemViewGroup viewGroup) {
        viewGroup.setTextLayoutShowed(true);
        viewGroup.setImgShow(true);
        viewGroup.setIsSerials(true);
        viewGroup.setImg(subscribe.getCoverID());
        viewGroup.setTitle(subscribe.getTitle());
        viewGroup.setStatus(subscribe.isEnd());
        viewGroup.setDigest(subscribe.getDigest());
        viewGroup.setUnread(subscribe.isUnreadRecently());
    }

    /**
     * Opens the series by serial id only: the author id is empty, the type is 1 and subscribed is
     * true, passed under the extra "post". No post id is set.
     */
    final void jumpToDetails(SeriesContentModel subscribe) {
        CirclePostModel post = new CirclePostModel();
        post.setAuthorID("");
        post.setSerialID(subscribe.getSerialID());
        post.setType(1);
        post.setSubscribed(true);
        Intent intent = new Intent(view.getContext(), SeriesContentActivity.class);
        intent.putExtra("post", post);
        view.getContext().startActivity(intent);
    }

    /**
     * Posts for every series, carrying the row position and serial id. There is no serial-id
     * filter like the one in the post row.
     */
    final void removeSubscribe(int position, SeriesContentModel subscribe) {
        RemoveSubscribeEventModel event = new RemoveSubscribeEventModel(position, subscribe.getSerialID());
        EventBus.getDefault().post(event);
    }

    /**
     * Called for every RemoveDismissEventModel while this row is registered, and directly with
     * null on attach. It hides each overlay that is showing.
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
