package com.netease.gacha.module.discovery.viewholder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.base.model.SubTitleModel;
import com.netease.gacha.module.circlemanage.activity.AllCirclesActivity;

/**
 * Section header for the discovery list, chosen by the model's type. Each divider and the
 * all-circles link get their visibility set on every refresh, so a recycled holder does not keep
 * the previous item's state.
 */
@LayoutId(layoutId = R.layout.item_discovery_sub_title)
public class DiscoverySubTitleOldViewHolder extends BaseViewHolder {

    LinearLayout mDisSubTitleLay;
    private TextView mTvSubTitle;
    private View mV_divider_bottom;
    private View mV_divider_top;

    private SubTitleModel mSubTitle;
    private Drawable.ConstantState mDefaultBg;

    public DiscoverySubTitleOldViewHolder(View itemView) {
        super(itemView);
    }

    private TextView mLl_allCircles;

    @Override
    public void inflate() {
        mDisSubTitleLay = (LinearLayout) view.findViewById(R.id.dis_sub_title_lay);
        Drawable bg = mDisSubTitleLay.getBackground();
        mDefaultBg = bg == null ? null : bg.getConstantState();
        mTvSubTitle = (TextView) view.findViewById(R.id.tv_subtitle);
        mV_divider_bottom = view.findViewById(R.id.v_divider_bottom);
        mV_divider_top = view.findViewById(R.id.subtitle_top_line);
        mLl_allCircles = (TextView) view.findViewById(R.id.tv_all_circles);
    }

    @Override
    public void refresh(RecyclerItem item) {
        mSubTitle = (SubTitleModel) item.getDataModel();
        mTvSubTitle.setText(getSubTitle(mSubTitle.getType()));

        // The gray background is applied only for MORE_HOT_G_DAN. The other types get the
        // layout's original background back.
        if(mSubTitle.getType() == SubTitleModel.MORE_HOT_G_DAN) {
            mDisSubTitleLay.setBackgroundColor(ResourceUtil.getColor(R.color.discovery_bg_gray));
        } else {
            mDisSubTitleLay.setBackgroundDrawable(mDefaultBg == null ? null : mDefaultBg.newDrawable());
        }

        // The bottom divider shows only under MORE_HOT_ARTICLE and HOT_TOPIC.
        if (mSubTitle.getType() == SubTitleModel.MORE_HOT_ARTICLE
                || mSubTitle.getType() == SubTitleModel.HOT_TOPIC) {
            mV_divider_bottom.setVisibility(View.VISIBLE);
        } else {
            mV_divider_bottom.setVisibility(View.GONE);
        }

        // MORE_HOT_G_DAN always shows the top line. HOT_CIRCLE shows it only in default mode.
        if(mSubTitle.getType() == SubTitleModel.MORE_HOT_G_DAN
                || (AppSettings.isDefaultMode() && mSubTitle.getType() == SubTitleModel.HOT_CIRCLE)) {
            mV_divider_top.setVisibility(View.VISIBLE);
        } else {
            mV_divider_top.setVisibility(View.GONE);
        }

        // This is the complement of the HOT_CIRCLE case above. Outside default mode, HOT_CIRCLE
        // shows the all-circles link instead of the top line.
        if(mSubTitle.getType() == SubTitleModel.HOT_CIRCLE && !AppSettings.isDefaultMode()) {
            mLl_allCircles.setVisibility(View.VISIBLE);
            mLl_allCircles.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AllCirclesActivity.start(v.getContext());
                }
            });
        } else {
            mLl_allCircles.setVisibility(View.GONE);
        }
    }


    /**
     * Maps type to a string resource. HOT_TOPIC, MORE_HOT_ARTICLE and MORE_HOT_G_DAN have their own
     * titles. Any other value, including HOT_CIRCLE, falls back to the hot-circle title.
     */
    private int getSubTitle(int type) {
        int subTitles = R.string.discovery_hot_circle;
        switch (type) {
            case SubTitleModel.HOT_TOPIC:
                subTitles = R.string.discovery_hot_topic;
                break;
            case SubTitleModel.MORE_HOT_ARTICLE:
                subTitles = R.string.discovery_more_hot_article;
                break;
            case SubTitleModel.MORE_HOT_G_DAN:
                subTitles = R.string.discovery_hot_g_dan;
                break;
        }
        return subTitles;
    }
}
