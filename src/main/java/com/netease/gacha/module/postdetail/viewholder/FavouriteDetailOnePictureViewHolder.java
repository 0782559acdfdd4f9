/*
 * Single-image favourite card. After base binding, it shows a nickname-prefixed text line and one
 * square picture, with a badge for GIF ids. Tapping the picture opens the photo viewer when the
 * enlarged image is already cached. Otherwise the tap loads the enlarged image into the view and
 * does not open the viewer. Both paths read the first image id, so posts bound here need at least
 * one image id.
 */
package com.netease.gacha.module.postdetail.viewholder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.keyboard.utils.EmoticonsRexgexUtils;
import com.netease.gacha.R;
import com.netease.gacha.common.callback.PostActions;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.ViewUtils;
import com.netease.gacha.common.util.media.FrescoUtils;
import com.netease.gacha.common.util.media.bitmap.ImageSizeConfig;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.userpage.activity.PhotoDetailActivity;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.network.ImageUrlBuilder;

@LayoutId(layoutId = R.layout.item_favourite_detail_one_picture)
public class FavouriteDetailOnePictureViewHolder extends FavouriteDetailBaseViewHolder {
    private SimpleDraweeView mSdv_one_picture;
    private ImageView mIv_one_picture_tag_gif;
    private TextView mTv_rich_text;

    public FavouriteDetailOnePictureViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void inflate() {
        super.inflate();
        mTv_rich_text = (TextView) view.findViewById(R.id.tv_rich_text);
        mSdv_one_picture = (SimpleDraweeView) view.findViewById(R.id.sdv_one_picture);
        mIv_one_picture_tag_gif = (ImageView) view.findViewById(R.id.iv_one_picture_tag_gif);

        mSdv_one_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleDraweeView simpleDraweeView = (SimpleDraweeView) v;
                // Always the first id; an empty id array would throw
                // ArrayIndexOutOfBoundsException here and in refresh.
                String imageId = mOriginCirclePostModel.getImagesID()[0];
                // The cache check uses the same size arguments as the loads below, so it asks
                // about the image those calls request.
                if(FrescoUtils.isCachedFromPartsFull(imageId, 1, ImageSizeConfig.singleImageSize, ImageSizeConfig.singleImageSize, 5, 0, 30)) {
                    // The view-photo tracking event is logged only on the path that opens the
                    // viewer.
                    TrackUtil.trackEventByIds(R.string.track_eventId_view_photo, R.string.track_category_view_picture, R.string.track_photo_post_detail);
                    PhotoDetailActivity.startFromCirclePost(simpleDraweeView.getContext(), mOriginCirclePostModel, 0);
                } else {
                    // When the image is not cached, the tap only sets the enlarged URI on the
                    // tapped view.
                    simpleDraweeView.setImageURI(ImageUrlBuilder.getEnlargedUri(imageId, 1, ImageSizeConfig.singleImageSize, ImageSizeConfig.singleImageSize, 5, 0, 30));
                }
            }
        });
    }

    @Override
    public void refresh(RecyclerItem dataModel) {
        super.refresh(dataModel);
        // Made visible on every refresh because the empty-text branch below may have hidden it for
        // a recycled holder.
        mTv_rich_text.setVisibility(View.VISIBLE);
        String nick;
        nick = mOriginCirclePostModel.getAuthorNickName();
        EmoticonsRexgexUtils.ClickableSpanInterface spanAction = new EmoticonsRexgexUtils.ClickableSpanInterface() {
            @Override
            public void onClickInSpan() {
                UserPageActivity.startUserPage(view.getContext(), mOriginCirclePostModel.getAuthorID());
            }

            @Override
            public void onClickOutOfSpan() {
                //点击其他地方
                PostActions.openPostDetail(view.getContext(), mOriginCirclePostModel);
            }
        };

        // With no rich text, types 2 and 3 keep the line visible, and any other type hides it; the
        // text is still set below in every case.
        String richText = "";
        if (TextUtils.isEmpty(mOriginCirclePostModel.getRichText())) {
            if (mOriginCirclePostModel.getType() == 2) {
                richText = "";
            } else if (mOriginCirclePostModel.getType() == 3) {
                richText = "";
            } else {
                mTv_rich_text.setVisibility(View.GONE);
            }
        } else {
            richText = mOriginCirclePostModel.getRichText();
        }

        // The clickable span runs from 0 to nickname length + 2 in black, and the rest is gray_88;
        // a nickname of Amy gives a span end of 5.
        EmoticonsRexgexUtils.setContentWithExtraClickableColorSpan(view.getContext(), mTv_rich_text,
                "" + nick + "" + richText, 0,
                mOriginCirclePostModel.getAuthorNickName().length() + 2, ResourceUtil.getColor(R.color.black), ResourceUtil.getColor(R.color.gray_88), spanAction);

        // Sizes the view to singleImageSize on both sides so it matches the size requested for the
        // image.
        ViewUtils.setViewSize(mSdv_one_picture, ImageSizeConfig.singleImageSize, ImageSizeConfig.singleImageSize);
        Uri originImageUri = ImageUrlBuilder.getSafeEnlargedUri(mOriginCirclePostModel.getImagesID()[0], 1, ImageSizeConfig.singleImageSize, ImageSizeConfig.singleImageSize, 5, 0, 30);
        mSdv_one_picture.setImageURI(originImageUri);

        // The badge check is a case-sensitive search for gif anywhere in the first image id.
        if (mOriginCirclePostModel.getImagesID()[0].contains("gif")) {
            mIv_one_picture_tag_gif.setVisibility(View.VISIBLE);
        } else {
            mIv_one_picture_tag_gif.setVisibility(View.GONE);
        }
    }
}
