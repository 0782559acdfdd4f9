/*
 * Binds a favourite-detail list row that shows a caption led by the author's nickname, up to three
 * image thumbnails, and a total-count label when a post has more than three images. inflate looks
 * up the views once and attaches one click listener per thumbnail. refresh then fills them from
 * mOriginCirclePostModel after super.refresh(item), so inflate must run first or the view fields
 * are still null. The listeners read mOriginCirclePostModel at tap time, so they act on whichever
 * post the row was last refreshed with.
 */
package com.netease.gacha.module.postdetail.viewholder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.keyboard.utils.EmoticonsRexgexUtils;
import com.netease.gacha.R;
import com.netease.gacha.common.callback.PostActions;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.media.FrescoUtils;
import com.netease.gacha.common.util.media.bitmap.ImageSizeConfig;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.userpage.activity.PhotoDetailActivity;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.network.ImageUrlBuilder;

/**
 * Every id looked up in inflate must exist in this layout, or findViewById returns null and later
 * calls on that view fail.
 */
@LayoutId(layoutId = R.layout.item_favourite_detail_three_picture)
public class FavouriteDetailThreePictureViewHolder extends FavouriteDetailBaseViewHolder {
    private LinearLayout mLl_container_three_picture;
    /**
     * Slot i shows image i of the post, and i is also the tag read back on click.
     */
    private SimpleDraweeView[] mSdv_three_pictures;
    private TextView mTv_more_pic_count;
    private TextView mTv_rich_text;
    private ImageView[] mIv_three_picture_tag_gifs;


    public FavouriteDetailThreePictureViewHolder(View view) {
        super(view);
    }


    @Override
    public void inflate() {
        super.inflate();
        mTv_rich_text = (TextView) view.findViewById(R.id.tv_rich_text);

        //3pic
        mLl_container_three_picture = (LinearLayout) view.findViewById(R.id.ll_container_three_picture);
        mSdv_three_pictures = new SimpleDraweeView[3];
        mSdv_three_pictures[0] = (SimpleDraweeView) view.findViewById(R.id.sdv_three_picture0);
        mSdv_three_pictures[1] = (SimpleDraweeView) view.findViewById(R.id.sdv_three_picture1);
        mSdv_three_pictures[2] = (SimpleDraweeView) view.findViewById(R.id.sdv_three_picture2);

        mIv_three_picture_tag_gifs = new ImageView[3];
        mIv_three_picture_tag_gifs[0] = (ImageView) view.findViewById(R.id.iv_three_picture_tag_gif0);
        mIv_three_picture_tag_gifs[1] = (ImageView) view.findViewById(R.id.iv_three_picture_tag_gif1);
        mIv_three_picture_tag_gifs[2] = (ImageView) view.findViewById(R.id.iv_three_picture_tag_gif2);

        // Each thumbnail's tag is its slot index, boxed as an Integer and unboxed in onClick to
        // pick the image id. The listener is attached here, not in refresh, so it is set up once
        // per row.
        for (int i = 0; i < 3; i++) {
            SimpleDraweeView calculatePostItemRatioSDV = mSdv_three_pictures[i];
            calculatePostItemRatioSDV.setTag(i);
            calculatePostItemRatioSDV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SimpleDraweeView sdv = (SimpleDraweeView) v;
                    // refresh hides and unclicks slots at or beyond imageCount, which keeps this
                    // index below the array length.
                    String imageId = mOriginCirclePostModel.getImagesID()[(int) v.getTag()]; // 序号为i+1图片的id，>=0
                    // While the cache check reports false, a tap only reloads the enlarged image
                    // into the thumbnail, and the user must tap again once it has loaded. When it
                    // reports true, the tap is tracked and the photo detail screen opens at this
                    // index. The size arguments match those in refresh and the else branch so all
                    // three refer to the same image request.
                    boolean isFullDownloaded = FrescoUtils.isCachedFromPartsFull(imageId, 1, ImageSizeConfig.THREE_PICTURE_SIZE, ImageSizeConfig.THREE_PICTURE_SIZE, 5, 0, 30);
                    if (isFullDownloaded) {
                        TrackUtil.trackEventByIds(R.string.track_eventId_view_photo, R.string.track_category_view_picture, R.string.track_photo_post_detail);
                        PhotoDetailActivity.startFromCirclePost(sdv.getContext(), mOriginCirclePostModel, (int) v.getTag());
                    } else {
                        sdv.setImageURI(ImageUrlBuilder.getEnlargedUri(imageId, 1, ImageSizeConfig.THREE_PICTURE_SIZE, ImageSizeConfig.THREE_PICTURE_SIZE, 5, 0, 30));
                    }
                }
            });
        }
        mTv_more_pic_count = (TextView) view.findViewById(R.id.tv_more_pic_count);
    }

    @Override
    public void refresh(RecyclerItem item) {
        super.refresh(item);

        // The caption is reset to VISIBLE on every refresh because the branch below may have
        // hidden it for a previous post.
        mTv_rich_text.setVisibility(View.VISIBLE);
        String authorNickName = mOriginCirclePostModel.getAuthorNickName();
        // A click on the nickname span opens the author's user page, and a click elsewhere in the
        // text opens the post detail.
        EmoticonsRexgexUtils.ClickableSpanInterface spanY = new EmoticonsRexgexUtils.ClickableSpanInterface() {
            @Override
            public void onClickInSpan() {
                UserPageActivity.startUserPage(view.getContext(), mOriginCirclePostModel.getAuthorID());
            }

            @Override
            public void onClickOutOfSpan() {
                PostActions.openPostDetail(view.getContext(), mOriginCirclePostModel);

            }
        };
        String richOrDes = "";
        // Non-empty rich text is used as is. Without it, types 2 and 3 keep the line visible and
        // any other type hides it.
        if (!TextUtils.isEmpty(mOriginCirclePostModel.getRichText())) {
            richOrDes = mOriginCirclePostModel.getRichText();
        } else {
            if (mOriginCirclePostModel.getType() == 2) {
                richOrDes = "";
            } else if (mOriginCirclePostModel.getType() == 3) {
                richOrDes = "";
            } else {
                mTv_rich_text.setVisibility(View.GONE);
            }
        }
        // The span covers offsets 0 up to the nickname length plus 2, so a 4-character nickname
        // gives an end of 6. The text is set even when the line was hidden above.
        EmoticonsRexgexUtils.setContentWithExtraClickableColorSpan(view.getContext(), mTv_rich_text, authorNickName + "" + richOrDes, 0, mOriginCirclePostModel.getAuthorNickName().length() + 2, ResourceUtil.getColor(R.color.black), ResourceUtil.getColor(R.color.gray_88), spanY);

        int imageCount = mOriginCirclePostModel.getImagesID().length;
        // Each slot's visibility, clickability and badge are set on every refresh, so nothing
        // carries over from an earlier post. For example, with imageCount 2, slots 0 and 1 load
        // and slot 2 is hidden and unclickable.
        for (int i = 0; i < 3; i++) {
            if (i < imageCount) {
                Uri uri = ImageUrlBuilder.getSafeEnlargedUri(
                        mOriginCirclePostModel.getImagesID()[i],
                        1, ImageSizeConfig.THREE_PICTURE_SIZE, ImageSizeConfig.THREE_PICTURE_SIZE, 5, 0, 30);
                mSdv_three_pictures[i].setImageURI(uri);
                // The GIF badge depends only on whether the id string contains "gif".
                if (mOriginCirclePostModel.getImagesID()[i].contains("gif")) {
                    mIv_three_picture_tag_gifs[i].setVisibility(View.VISIBLE);
                } else {
                    mIv_three_picture_tag_gifs[i].setVisibility(View.GONE);
                }
                mSdv_three_pictures[i].setVisibility(View.VISIBLE);
                mSdv_three_pictures[i].setClickable(true);
            } else {
                mSdv_three_pictures[i].setVisibility(View.GONE);
                mSdv_three_pictures[i].setClickable(false);
                mIv_three_picture_tag_gifs[i].setVisibility(View.GONE);
            }
        }

        // With 5 images, the first three fill the slots and the label reads 5: the total, not the
        // number left over.
        if (imageCount > 3) {
            mTv_more_pic_count.setVisibility(View.VISIBLE);
            mTv_more_pic_count.setText(imageCount + "");
        } else {
            mTv_more_pic_count.setVisibility(View.GONE);
        }
    }

}
