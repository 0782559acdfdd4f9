/*
 * Fills a favourited-article card on top of the shared favourite base holder, showing the title,
 * an optional update subtitle, an author-and-circle line and the cover image. Both overrides call
 * the base first, because refresh reads mOriginCirclePostModel, which only the base refresh sets.
 */
package com.netease.gacha.module.postdetail.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.common.callback.ImageHelper;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;

@LayoutId(layoutId = R.layout.item_favourite_detail_article)
public class FavouriteDetailArticleViewHolder extends FavouriteDetailBaseViewHolder {
    private SimpleDraweeView mSdv_article_cover;
    private TextView mTv_article_title;
    private TextView mTv_article_subtitle;
    private TextView mTv_author_and_circle;

    public FavouriteDetailArticleViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void inflate() {
        // The base looks up the shared reason and count views and installs the open-post click
        // handler.
        super.inflate();
        mSdv_article_cover = (SimpleDraweeView) view.findViewById(R.id.sdv_article_cover);
        mTv_article_title = (TextView) view.findViewById(R.id.tv_article_title);
        mTv_article_subtitle = (TextView) view.findViewById(R.id.tv_article_subtitle);
        mTv_author_and_circle = (TextView) view.findViewById(R.id.tv_author_and_circle);
    }

    @Override
    public void refresh(RecyclerItem dataModel) {
        // Must come first: it sets mOriginCirclePostModel, which every line below reads.
        super.refresh(dataModel);

        mTv_article_title.setText(mOriginCirclePostModel.getTitle());

        // The subtitle is shown only when the post has a serial id, and its text is getSubTitle
        // formatted with update_to.
        if (TextUtils.isEmpty(mOriginCirclePostModel.getSerialID())) {
            mTv_article_subtitle.setVisibility(View.GONE);
        } else {
            mTv_article_subtitle.setVisibility(View.VISIBLE);
            mTv_article_subtitle.setText(StringUtil.formatString(R.string.update_to,mOriginCirclePostModel.getSubTitle()));
        }

        // A circle name that is empty, or that equals the string null in any letter case, counts
        // as absent, so the author-only format is used.
        if (!TextUtils.isEmpty(mOriginCirclePostModel.getCircleName()) && !"null".equalsIgnoreCase(mOriginCirclePostModel.getCircleName())){
            mTv_author_and_circle.setText(StringUtil.formatString(R.string.author_and_circle,mOriginCirclePostModel.getAuthorNickName(),mOriginCirclePostModel.getCircleName()));
        } else {
            mTv_author_and_circle.setText(StringUtil.formatString(R.string.author_and_no_circle,mOriginCirclePostModel.getAuthorNickName()));
        }

        // Passes 164 and 204 as the cover size arguments to ImageHelper.
        ImageHelper.setCoverImage(mSdv_article_cover,mOriginCirclePostModel.getCoverImage(),164,204);
    }
}
