/*
 * Binds a feed card for a favourited article, reading mOriginCirclePostModel after the base
 * holder's refresh. It shows the title, an update-to subtitle only for serial posts, an author
 * line with or without a circle name, and the cover image.
 */
package com.netease.gacha.module.dynamic.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.common.callback.ImageHelper;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;

@LayoutId(layoutId = R.layout.item_dynamic_favourite_article)
public class DynamicFavouriteArticleViewHolder extends DynamicFavouriteBaseViewHolder {
    private SimpleDraweeView mSdv_article_cover;
    private TextView mTv_article_title;
    private TextView mTv_article_subtitle;
    private TextView mTv_author_and_circle;

    public DynamicFavouriteArticleViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        // Keeps the base class's inflate work ahead of the lookups for this layout.
        super.inflate();
        mSdv_article_cover = (SimpleDraweeView) view.findViewById(R.id.sdv_article_cover);
        mTv_article_title = (TextView) view.findViewById(R.id.tv_article_title);
        mTv_article_subtitle = (TextView) view.findViewById(R.id.tv_article_subtitle);
        mTv_author_and_circle = (TextView) view.findViewById(R.id.tv_author_and_circle);
    }

    @Override
    public void refresh(RecyclerItem item) {
        // mOriginCirclePostModel is never assigned here; it is read only after super.refresh.
        super.refresh(item);

        mTv_article_title.setText(mOriginCirclePostModel.getTitle());
        // A null or empty serial id hides the subtitle; otherwise the subtitle is filled into the
        // update_to format.
        if (TextUtils.isEmpty(mOriginCirclePostModel.getSerialID())) {
            mTv_article_subtitle.setVisibility(View.GONE);
        } else {
            mTv_article_subtitle.setVisibility(View.VISIBLE);
            mTv_article_subtitle.setText(StringUtil.formatString(R.string.update_to, mOriginCirclePostModel.getSubTitle()));
        }
        // A circle name that is empty, null, or the literal text "null" in any letter case uses
        // the author-only format.
        if (TextUtils.isEmpty(mOriginCirclePostModel.getCircleName()) || "null".equalsIgnoreCase(mOriginCirclePostModel.getCircleName())) {
            mTv_author_and_circle.setText(StringUtil.formatString(R.string.author_and_no_circle, mOriginCirclePostModel.getAuthorNickName()));
        } else {
            mTv_author_and_circle.setText(StringUtil.formatString(R.string.author_and_circle, mOriginCirclePostModel.getAuthorNickName(), mOriginCirclePostModel.getCircleName()));
        }

        // The cover uses the same 164 by 204 size as the dynamic article card.
        ImageHelper.setCoverImage(mSdv_article_cover,mOriginCirclePostModel.getCoverImage(),164,204);
    }
}
