/*
 * Binds a favourited post into a caption line and two thumbnails. The caption reads
 * "@author：text", where the author part opens the user page and the rest, like either thumbnail,
 * opens the post detail. Slots 0 and 1 take the first two image IDs in order, and a slot without
 * an image is hidden with its gif badge and made unclickable. With no rich text, types 2 and 3 get
 * a fixed label, and any other type hides the caption. inflate() creates the two-slot arrays that
 * refresh() indexes, so it must come first. refresh() reads mOriginCirclePostModel only after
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
import com.netease.gacha.common.util.media.bitmap.ImageSizeConfig;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.network.ImageLoader;

@LayoutId(layoutId = R.layout.item_dynamic_favourite_two_picture)
public class DynamicFavouriteTwoPictureViewHolder extends DynamicFavouriteBaseViewHolder {

    /**
     * Paired by index with the badge array, and both always have exactly two entries.
     */
    private SimpleDraweeView[] mSdv_two_pictures;
    private ImageView[] mIv_two_picture_tag_gifs;
    private TextView mTv_rich_text;

    public DynamicFavouriteTwoPictureViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        super.inflate();
        mTv_rich_text = (TextView) view.findViewById(R.id.tv_rich_text);
        // The array size of 2 has to agree with the loop bound of 2 used here and in refresh().
        mSdv_two_pictures = new SimpleDraweeView[2];
        mSdv_two_pictures[0] = (SimpleDraweeView) view.findViewById(R.id.sdv_two_picture0);
        mSdv_two_pictures[1] = (SimpleDraweeView) view.findViewById(R.id.sdv_two_picture1);
        mIv_two_picture_tag_gifs = new ImageView[2];
        mIv_two_picture_tag_gifs[0] = (ImageView) view.findViewById(R.id.iv_two_picture_tag_gif0);
        mIv_two_picture_tag_gifs[1] = (ImageView) view.findViewById(R.id.iv_two_picture_tag_gif1);
        // Each slot carries its index as a tag, while its listener opens the same post detail for
        // either slot.
        for (int i = 0; i < 2; i++) {
            SimpleDraweeView draweeView = mSdv_two_pictures[i];
            draweeView.setTag(i);
            draweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // mOriginCirclePostModel is read when the click happens, so the listener
                    // follows whichever post is bound at that time.
                    PostActions.openPostDetail(view.getContext(), mOriginCirclePostModel);
                }
            });
        }
    }

    @Override
    public void refresh(RecyclerItem item) {
        super.refresh(item);
        // Made visible again on every bind, since the branch below can hide it for a post with no
        // text.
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
        // Stays empty for a textless post of a type other than 2 or 3, so the hidden caption still
        // receives "@author：".
        String richText = "";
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
        // The span length of nickname + 2 includes the leading "@" and the full-width colon, for
        // example 0 to 5 over "@Kai：" for "Kai".
        EmoticonsRexgexUtils.setContentWithExtraClickableColorSpan(view.getContext(), mTv_rich_text, "@" + nickName + "：" + richText, 0, mOriginCirclePostModel.getAuthorNickName().length() + 2, ResourceUtil.getColor(R.color.black), ResourceUtil.getColor(R.color.gray_88), clickableSpanInterface);
        // getImagesID() is dereferenced directly here, so the bound post must have a non-null
        // image array.
        int count = mOriginCirclePostModel.getImagesID().length;
        for (int i = 0; i < 2; i++) {
            // A count of 1 fills slot 0 and hides slot 1. A count of 3 or more fills both slots,
            // and images past the second are not shown.
            if (i < count) {
                ImageLoader.setWebpThumbnail(mSdv_two_pictures[i], mOriginCirclePostModel.getImagesID()[i], ImageSizeConfig.TWO_PICTURE_SIZE, ImageSizeConfig.TWO_PICTURE_SIZE, 30);
                // A substring match on "gif" in the ID decides whether the animated badge appears.
                if (mOriginCirclePostModel.getImagesID()[i].contains("gif")) {
                    mIv_two_picture_tag_gifs[i].setVisibility(View.VISIBLE);
                } else {
                    mIv_two_picture_tag_gifs[i].setVisibility(View.GONE);
                }
                mSdv_two_pictures[i].setVisibility(View.VISIBLE);
                // Set back to true because an earlier bind with fewer images may have disabled
                // this slot.
                mSdv_two_pictures[i].setClickable(true);
            } else {
                // An empty slot is hidden, made unclickable and has its badge hidden, so a
                // recycled holder shows no leftover thumbnail.
                mSdv_two_pictures[i].setVisibility(View.GONE);
                mSdv_two_pictures[i].setClickable(false);
                mIv_two_picture_tag_gifs[i].setVisibility(View.GONE);
            }
        }
    }
}
