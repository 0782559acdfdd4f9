/*
 * Binds one text-post card in the post detail page's recommendation row: a cropped cover image
 * under a mark overlay, a title and a summary. inflate finds the views and derives one fixed card
 * size from the screen width. refresh stores the item's model and loads the cropped image at that
 * size. It then toggles the first and last spacers, caps both text widths, and sizes the image and
 * overlay to match. The click listener set in inflate reads the model field at click time and
 * opens the post detail screen when the post id is non-empty.
 */
package com.netease.gacha.module.postdetail.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.DiscoveryRecommendPicCosAndArticleModel;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.postdetail.viewholder.items.PostDetailGuessLikePostViewHolderItem;
import com.netease.gacha.network.ImageLoader;

/**
 * You Guess You Like Post div viewHolder
 */
@LayoutId(layoutId = R.layout.item_post_detail_guess_like_txt)
public class PostDetailGuessLikePostTxtViewHolder extends BaseViewHolder{
    private SimpleDraweeView mSDVPic;
    private TextView mTvArticleTitle,mTvArticleContent;
    private View mFirst, mLast, mMark;
    private int mSpace;
    private int mWidth;
    private int mHight;

    public PostDetailGuessLikePostTxtViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        mSDVPic = (SimpleDraweeView) view.findViewById(R.id.sdv_post_detail_recommend_pic);
        mFirst = view.findViewById(R.id.v_post_detail_recommend_first);
        mLast = view.findViewById(R.id.v_post_detail_recommend_last);
        mMark = view.findViewById(R.id.v_post_detail_recommend_mark);
        mTvArticleTitle = (TextView) view.findViewById(R.id.tv_post_detail_guess_like_title);
        mTvArticleContent = (TextView) view.findViewById(R.id.tv_post_detail_guess_like_content);
        mSpace = ScreenUtil.dpToPx(5);
        // This is the same arithmetic as the picture card, so both card types in the row get equal
        // width. Truncating integer division comes first, then times 4; height is width / 3 * 4,
        // for example 448 gives 596.
        mWidth = (ScreenUtil.screenWidth - ScreenUtil.dpToPx(13) - ScreenUtil.dpToPx(10)) / 9 * 4;
        mHight = mWidth / 3 * 4;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // The click listener reads this field later. refresh dereferences it straight away, so
        // each item passed here must carry a non-null model.
        mCirclePostModel = (DiscoveryRecommendPicCosAndArticleModel) postViewHolderItem.getDataModel();
        ImageLoader.setCroppedImage(mSDVPic, mCirclePostModel.getCircleImage(), width, height, 30, 15, 20);
        if (postViewHolderItem.isFirst()) {
            mFirst.setVisibility(View.VISIBLE);
        } else if(mFirst.getVisibility() == View.VISIBLE){
            mFirst.setVisibility(View.GONE);
        }
        Logger.logVerbose(postViewHolderItem.isFirst()+","+postViewHolderItem.isLast());
        // The last spacer follows the same rule as the first one, keyed on isLast instead of
        // isFirst.
        if (postViewHolderItem.isLast()) {
            mLast.setVisibility(View.VISIBLE);
        } else if(mLast.getVisibility() == View.VISIBLE){
            mLast.setVisibility(View.GONE);
        }
        // Title and summary are capped 26 dp narrower than the card. With a 448 px card and 26 dp
        // = 78 px, the cap is 370 px.
        mTvArticleTitle.setMaxWidth(mWidth - ScreenUtil.dpToPx(26));
        mTvArticleContent.setMaxWidth(mWidth - ScreenUtil.dpToPx(26));
        mTvArticleTitle.setText(mCirclePostModel.getTitle());
        mTvArticleContent.setText(mCirclePostModel.getSummary());
        // The image and the mark overlay both get the width and height passed to setCroppedImage,
        // so the overlay matches the picture's size. Both casts require a FrameLayout parent.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mSDVPic.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        mSDVPic.setLayoutParams(layoutParams);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mMark.getLayoutParams();
        params.width = width;
        params.height = height;
        mMark.setLayoutParams(params);
    }
}
