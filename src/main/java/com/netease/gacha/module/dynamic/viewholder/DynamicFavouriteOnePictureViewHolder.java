/*
 * Binds a favourited post with at least one image into a caption line and a single square
 * thumbnail. The caption reads "@author：text". The author part opens the user page, and the rest
 * of the caption, like the thumbnail, opens the post detail. When the post has no rich text, a
 * fixed label stands in for types 2 and 3, and the caption is hidden for any other type. inflate()
 * must run before refresh(), and refresh() uses the inherited mOriginCirclePostModel only after
 * super.refresh(item).
 */
package com.netease.gacha.module.dynamic.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.keyboard.utils.EmoticonsRexgexUtils;
import com.netease.gacha.R;
import com.netease.gacha.common.callback.PostActions;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ViewUtils;
import com.netease.gacha.common.util.media.bitmap.ImageSizeConfig;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.network.ImageLoader;

@LayoutId(layoutId = R.layout.item_dynamic_favourite_one_picture)
public class DynamicFavouriteOnePictureViewHolder extends DynamicFavouriteBaseViewHolder {

    private TextView mTv_rich_text;
    private SimpleDraweeView mSdv_one_picture;
    /**
     * Badge shown over the thumbnail when the first image ID contains "gif".
     */
    private ImageView mIv_one_picture_tag_gif;

    public DynamicFavouriteOnePictureViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        super.inflate();
        mTv_rich_text = (TextView) view.findViewById(R.id.tv_rich_text);
        mSdv_one_picture = (SimpleDraweeView) view.findViewById(R.id.sdv_one_picture);
        mIv_one_picture_tag_gif = (ImageView) view.findViewById(R.id.iv_one_picture_tag_gif);
        // The listener reads mOriginCirclePostModel at click time, so one listener set up in
        // inflate() serves every post later bound to this holder.
        mSdv_one_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap does nothing while no post is bound or the post has no images, which is
                // also the case where refresh() hides this view.
                if (mOriginCirclePostModel == null || mOriginCirclePostModel.getImagesID() == null || mOriginCirclePostModel.getImagesID().length <= 0) {
                    return;
                }
                PostActions.openPostDetail(view.getContext(), mOriginCirclePostModel);
            }
        });
    }

    @Override
    public void refresh(RecyclerItem item) {
        super.refresh(item);
        // Visibility is reset to VISIBLE on each bind because the branch below may have hidden it
        // for an earlier post.
        mTv_rich_text.setVisibility(View.VISIBLE);
        String nickName = mOriginCirclePostModel.getAuthorNickName();
        EmoticonsRexgexUtils.ClickableSpanInterface clickableSpanInterface = new EmoticonsRexgexUtils.ClickableSpanInterface() {
            @Override
            public void onClickInSpan() {
                UserPageActivity.startUserPage(view.getContext(), mOriginCirclePostModel.getAuthorID());
            }

            @Override
            public void onClickOutOfSpan() {
                PostActions.openPostDetail(view.getContext(), mOriginCirclePostModel);
            }
        };
        // Starts empty, so a post with no text and a type other than 2 or 3 still gets "@author："
        // set, into a view that is now GONE.
        String richText = "";
        // A post without rich text gets a fixed label for type 2 and a different one for type 3.
        if (TextUtils.isEmpty(mOriginCirclePostModel.getRichText())) {
            if (mOriginCirclePostModel.getType() == 2) {
                richText = "发布插画";
            } else if (mOriginCirclePostModel.getType() == 3) {
                richText = "发布COS";
            } else {
                mTv_rich_text.setVisibility(View.GONE);
            }
        } else {
            richText = mOriginCirclePostModel.getRichText();
        }
        // The clickable span runs from 0 to nickname length + 2 so it takes in the "@" and the
        // full-width colon, for example 0 to 6 over "@Mika：" for "Mika".
        EmoticonsRexgexUtils.setContentWithExtraClickableColorSpan(view.getContext(), mTv_rich_text, "@" + nickName + "：" + richText, 0, mOriginCirclePostModel.getAuthorNickName().length() + 2, ResourceUtil.getColor(R.color.black), ResourceUtil.getColor(R.color.gray_88), clickableSpanInterface);
        // The size is set on every bind, before loading, so the thumbnail request and the view
        // both use ONE_PICTURE_SIZE on each side.
        ViewUtils.setSize(mSdv_one_picture, ImageSizeConfig.ONE_PICTURE_SIZE, ImageSizeConfig.ONE_PICTURE_SIZE);
        // Only the first image ID is shown; any further IDs are left out in this layout.
        if (mOriginCirclePostModel != null && mOriginCirclePostModel.getImagesID() != null && mOriginCirclePostModel.getImagesID().length > 0) {
            mSdv_one_picture.setVisibility(View.VISIBLE);
            ImageLoader.setWebpThumbnail(mSdv_one_picture, mOriginCirclePostModel.getImagesID()[0], ImageSizeConfig.ONE_PICTURE_SIZE, ImageSizeConfig.ONE_PICTURE_SIZE, 30);
            // An ID is treated as animated by a plain substring test on "gif", not by file type.
            if (mOriginCirclePostModel.getImagesID()[0].contains("gif")) {
                mIv_one_picture_tag_gif.setVisibility(View.VISIBLE);
            } else {
                mIv_one_picture_tag_gif.setVisibility(View.GONE);
            }
        } else {
            // Both the badge and the thumbnail are hidden, so nothing from a post bound earlier
            // stays visible.
            mIv_one_picture_tag_gif.setVisibility(View.GONE);
            mSdv_one_picture.setVisibility(View.GONE);
        }
    }
}
