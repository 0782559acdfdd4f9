/*
 * Binds one picture card in the post detail page's recommendation row. inflate finds the views and
 * computes one fixed card size from the screen width. refresh loads the item's thumbnail at that
 * size and toggles the first and last spacer views. A click on the card opens the post detail
 * screen for the bound post. The click listener reads the model field that refresh last stored, so
 * it acts on the item currently bound.
 */
package com.netease.gacha.module.postdetail.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.DiscoveryRecommendPicCosAndArticleModel;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.postdetail.viewholder.items.PostDetailGuessLikePostViewHolderItem;
import com.netease.gacha.network.ImageUrlBuilder;

@LayoutId(layoutId = R.layout.item_post_detail_guess_like_pic)
public class PostDetailGuessLikePostPicViewHolder extends BaseViewHolder{
    private SimpleDraweeView mSDVPic;
    private View mFirst,mLast;
    private int mSpace;
    private int mWidth;
    private int mHight;
    public PostDetailGuessLikePostPicViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        mSDVPic = (SimpleDraweeView) view.findViewById(R.id.sdv_post_detail_recommend_pic);
        mFirst = view.findViewById(R.id.v_post_detail_recommend_first);
        mLast = view.findViewById(R.id.v_post_detail_recommend_last);
        mSpace = ScreenUtil.dpToPx(5);
        // Integer division runs before the multiply, so the width is truncated. On a 1080 px
        // screen where dpToPx gives 39 and 30, (1080 - 39 - 30) / 9 = 112, and 112 * 4 = 448 px.
        mWidth = (ScreenUtil.screenWidth - ScreenUtil.dpToPx(13) - ScreenUtil.dpToPx(10) ) / 9 * 4;
        // Height keeps a 3:4 width-to-height ratio, also with truncation: 448 / 3 = 149, and 149 *
        // 4 = 596 px.
        mHight = mWidth / 3 * 4;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation happens only after refresh has bound a model with a non-empty post
                // id; before that the click does nothing.
                if (mCirclePostModel != null && !TextUtils.isEmpty(mCirclePostModel.getPostId())) {
                    //统计猜你喜欢的帖子
                    TrackUtil.trackEventByIds(R.string.track_eventId_postdetail_recommend_post, R.string.track_category_postdetail, R.string.track_blank_line_two);
                    PostDetailAllActivity.start(v.getContext(), mCirclePostModel.getPostId());
                }
            }
        });
    }
    private DiscoveryRecommendPicCosAndArticleModel mCirclePostModel;

    @Override
    public void refresh(RecyclerItem recyclerItem) {

        int width = mWidth;
        int height = mHight;
        PostDetailGuessLikePostViewHolderItem postViewHolderItem = (PostDetailGuessLikePostViewHolderItem) recyclerItem;
        mCirclePostModel = (DiscoveryRecommendPicCosAndArticleModel) postViewHolderItem.getDataModel();
        // With a null model nothing below runs, so a recycled holder keeps the previous item's
        // image, spacers and size.
        if (mCirclePostModel != null) {
            mSDVPic.setImageURI(ImageUrlBuilder.getThumbnailUri(mCirclePostModel.getImgId(), width, height, 30));
            // Each spacer is shown only on the row's first or last item and set back to GONE
            // otherwise, because a recycled holder may have shown it before.
            if (postViewHolderItem.isFirst()) {
                mFirst.setVisibility(View.VISIBLE);
            } else {
                mFirst.setVisibility(View.GONE);
            }
            if (postViewHolderItem.isLast()) {
                mLast.setVisibility(View.VISIBLE);
            } else {
                mLast.setVisibility(View.GONE);
            }
            // The cast requires the picture's parent in the layout to be a LinearLayout. The view
            // is sized to the same width and height used to request the thumbnail.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mSDVPic.getLayoutParams();
            params.width = width;
            params.height = height;
            mSDVPic.setLayoutParams(params);
        }

    }
}
