/*
 * Binds a feed card for an article, extending the dynamic base holder and reading its
 * mDynamicModel. An empty serial id selects the single-article layout, which has one title.
 * Otherwise the series layout shows the title, the subtitle and, when the count is positive, a
 * highlighted subscriber count. The cover image is loaded in both cases.
 */
package com.netease.gacha.module.dynamic.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.common.callback.ImageHelper;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.TextStyleUtil;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;

@LayoutId(layoutId = R.layout.item_dynamic_article)
public class DynamicArticleViewHolder extends DynamicBaseViewHolder {
    private ImageView mIv_backgroud_article;
    private TextView mTv_subscribe_count;
    private SimpleDraweeView mSdv_article_cover;
    private View mV_mask_black;
    private View mV_divider_white;
    private View mV_fake;
    private TextView mTv_single_article_title;
    private RelativeLayout mRl_series;
    private TextView mTv_series_article_title;
    private View mV_divider_left;
    private TextView mTv_series_article_subtitle;
    private View mV_divider_right;
    private TextView mTv_article_type;

    public DynamicArticleViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        // Keeps the base class's inflate work ahead of the lookups for this layout.
        super.inflate();
        mIv_backgroud_article = (ImageView) view.findViewById(R.id.iv_backgroud_article);
        mTv_subscribe_count = (TextView) view.findViewById(R.id.tv_subscribe_count);
        mSdv_article_cover = (SimpleDraweeView) view.findViewById(R.id.sdv_article_cover);
        mV_mask_black = view.findViewById(R.id.v_mask_black);
        mV_divider_white = view.findViewById(R.id.v_divider_white);
        mV_fake = view.findViewById(R.id.v_fake);
        mTv_single_article_title = (TextView) view.findViewById(R.id.tv_single_article_title);
        mRl_series = (RelativeLayout) view.findViewById(R.id.rl_series);
        mTv_series_article_title = (TextView) view.findViewById(R.id.tv_series_article_title);
        mV_divider_left = view.findViewById(R.id.v_divider_left);
        mTv_series_article_subtitle = (TextView) view.findViewById(R.id.tv_series_article_subtitle);
        mV_divider_right = view.findViewById(R.id.v_divider_right);
        mTv_article_type = (TextView) view.findViewById(R.id.tv_article_type);
    }

    @Override
    public void refresh(RecyclerItem item) {
        // mDynamicModel is never assigned in this class; it is read only after super.refresh has
        // run for this item.
        super.refresh(item);
        // TextUtils.isEmpty treats null and "" alike, so a missing serial id also selects the
        // single-article layout.
        if (TextUtils.isEmpty(mDynamicModel.getSerialID())) {
            mTv_subscribe_count.setVisibility(View.GONE);
            mTv_article_type.setText(R.string.type_atricle_single);
            mTv_single_article_title.setVisibility(View.VISIBLE);
            mRl_series.setVisibility(View.GONE);
            mTv_single_article_title.setText(mDynamicModel.getTitle());
        } else {
            mTv_subscribe_count.setVisibility(View.VISIBLE);
            // The VISIBLE set just above is always overridden by one of these branches, and a
            // count of zero or less hides the view.
            if (mDynamicModel.getSubCount() <= 0) {
                mTv_subscribe_count.setVisibility(View.GONE);
            } else {
                mTv_subscribe_count.setVisibility(View.VISIBLE);
                // Colors from index 0 over as many characters as the decimal count has, so the
                // formatted string must begin with the number. For example, a count of 128 colors
                // the first 3 characters.
                TextStyleUtil.setColoredText(mTv_subscribe_count, StringUtil.formatString(R.string.subscribe_count, mDynamicModel.getSubCount()), R.color.text_green_3c, 0, Integer.toString(mDynamicModel.getSubCount()).length());
            }

            mTv_article_type.setText(R.string.type_atricle_series);
            mTv_single_article_title.setVisibility(View.GONE);
            mRl_series.setVisibility(View.VISIBLE);
            mTv_series_article_title.setText(mDynamicModel.getTitle());
            mTv_series_article_subtitle.setText(mDynamicModel.getSubTitle());
        }

        // The cover is requested at 164 by 204, the same size the favourite-article card uses.
        ImageHelper.setCoverImage(mSdv_article_cover, mDynamicModel.getCoverImage(), 164, 204);
    }
}
