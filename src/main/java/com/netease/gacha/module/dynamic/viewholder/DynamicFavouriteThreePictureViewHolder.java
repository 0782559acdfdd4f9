/*
 * Binds a favourited post with several images into a caption line, up to three thumbnails and a
 * total-count label. The caption reads "@author：text", with the author part opening the user page
 * and the rest opening the post detail. Thumbnails fill slots 0 to 2 in order, and unused slots
 * are hidden and made unclickable. When there are more than three images, the label shows the full
 * count. inflate() builds the fixed three-slot arrays that refresh() indexes, so it must run
 * first. refresh() reads the inherited mOriginCirclePostModel after super.refresh(item).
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

@LayoutId(layoutId = R.layout.item_dynamic_favourite_three_picture)
public class DynamicFavouriteThreePictureViewHolder extends DynamicFavouriteBaseViewHolder {

    /**
     * Index i in this array pairs with index i in the gif badge array, and both always hold
     * exactly three views.
     */
    private SimpleDraweeView[] mSdv_three_pictures;
    private ImageView[] mIv_three_picture_tag_gifs;
    private TextView mTv_rich_text;
    /**
     * Shows the total image count, and only when it exceeds the three visible slots.
     */
    private TextView mTv_more_pic_count;

    public DynamicFavouriteThreePictureViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        super.inflate();
        mTv_rich_text = (TextView) view.findViewById(R.id.tv_rich_text);
        // Three slots are fixed here, which matches the loop bound of 3 used in both methods.
        mSdv_three_pictures = new SimpleDraweeView[3];
        mSdv_three_pictures[0] = (SimpleDraweeView) view.findViewById(R.id.sdv_three_picture0);
        mSdv_three_pictures[1] = (SimpleDraweeView) view.findViewById(R.id.sdv_three_picture1);
        mSdv_three_pictures[2] = (SimpleDraweeView) view.findViewById(R.id.sdv_three_picture2);
        mIv_three_picture_tag_gifs = new ImageView[3];
        mIv_three_picture_tag_gifs[0] = (ImageView) view.findViewById(R.id.iv_three_picture_tag_gif0);
        mIv_three_picture_tag_gifs[1] = (ImageView) view.findViewById(R.id.iv_three_picture_tag_gif1);
        mIv_three_picture_tag_gifs[2] = (ImageView) view.findViewById(R.id.iv_three_picture_tag_gif2);
        // Each slot is tagged with its index 0 to 2, but every slot's listener opens the same post
        // detail regardless of which one was tapped.
        for (int i = 0; i < 3; i++) {
            SimpleDraweeView draweeView = mSdv_three_pictures[i];
            draweeView.setTag(i);
            draweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PostActions.openPostDetail(view.getContext(), mOriginCirclePostModel);
                }
            });
        }
        mTv_more_pic_count = (TextView) view.findViewById(R.id.tv_more_pic_count);
    }

    @Override
    public void refresh(RecyclerItem item) {
        super.refresh(item);
        // Reset on each bind because the empty-text branch below may have hidden the caption for a
        // previous post.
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
        // A post without rich text gets one fixed label for type 2 and another for type 3. Any
        // other type hides the caption, though "@author：" is still written into it.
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
        // Span 0 to nickname length + 2 covers "@", the name and the full-width colon, for example
        // 0 to 4 for "Bo" over "@Bo：".
        EmoticonsRexgexUtils.setContentWithExtraClickableColorSpan(view.getContext(), mTv_rich_text, "@" + nickName + "：" + richText, 0, mOriginCirclePostModel.getAuthorNickName().length() + 2, ResourceUtil.getColor(R.color.black), ResourceUtil.getColor(R.color.gray_88), clickableSpanInterface);
        // getImagesID() is read without a null check, so this binding expects a non-null array.
        int count = mOriginCirclePostModel.getImagesID().length;
        for (int i = 0; i < 3; i++) {
            // Slot i is filled only when the post has an image at index i. For example, a count of
            // 2 fills slots 0 and 1 and hides slot 2 with its badge.
            if (i < count) {
                ImageLoader.setWebpThumbnail(mSdv_three_pictures[i], mOriginCirclePostModel.getImagesID()[i], ImageSizeConfig.THREE_PICTURE_SIZE, ImageSizeConfig.THREE_PICTURE_SIZE, 30);
                if (mOriginCirclePostModel.getImagesID()[i].contains("gif")) {
                    mIv_three_picture_tag_gifs[i].setVisibility(View.VISIBLE);
                } else {
                    mIv_three_picture_tag_gifs[i].setVisibility(View.GONE);
                }
                mSdv_three_pictures[i].setVisibility(View.VISIBLE);
                // Clickability is restored here because the else branch may have turned it off for
                // this slot while binding an earlier post.
                mSdv_three_pictures[i].setClickable(true);
            } else {
                // An unused slot is hidden and made unclickable, and its badge is hidden as well,
                // so nothing from a recycled binding shows through.
                mSdv_three_pictures[i].setVisibility(View.GONE);
                mSdv_three_pictures[i].setClickable(false);
                mIv_three_picture_tag_gifs[i].setVisibility(View.GONE);
            }
        }
        // With 5 images, slots 0 to 2 show the first three thumbnails and the label reads "5", the
        // total rather than the number of hidden images.
        if (count > 3) {
            mTv_more_pic_count.setVisibility(View.VISIBLE);
            mTv_more_pic_count.setText("" + count);
        } else {
            mTv_more_pic_count.setVisibility(View.GONE);
        }
    }
}
