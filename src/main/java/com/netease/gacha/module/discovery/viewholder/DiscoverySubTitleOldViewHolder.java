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

        // The gray background is applied only for type 3. The other types get the layout's
        // original background back.
        if(mSubTitle.getType() == 3) {
            mDisSubTitleLay.setBackgroundColor(ResourceUtil.getColor(R.color.discovery_bg_gray));
        } else {
            mDisSubTitleLay.setBackgroundDrawable(mDefaultBg == null ? null : mDefaultBg.newDrawable());
        }

        // The bottom divider shows only under types 1 and 2.
        if (mSubTitle.getType() == 2
                || mSubTitle.getType() == 1) {
            mV_divider_bottom.setVisibility(View.VISIBLE);
        } else {
            mV_divider_bottom.setVisibility(View.GONE);
        }

        // Type 3 always shows the top line. Type 0 shows it only in default mode.
        if(mSubTitle.getType() == 3
                || (AppSettings.isDefaultMode() && mSubTitle.getType() == 0)) {
            mV_divider_top.setVisibility(View.VISIBLE);
        } else {
            mV_divider_top.setVisibility(View.GONE);
        }

        // This is the complement of the type-0 case above. Outside default mode, type 0 shows the
        // all-circles link instead of the top line.
        if(mSubTitle.getType() == 0 && !AppSettings.isDefaultMode()) {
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
     * Maps type to a string resource. 1, 2 and 3 have their own titles. Any other value, including
     * 0, falls back to the hot-circle title.
     */
    private int getSubTitle(int type) {
        int subTitles = R.string.discovery_hot_circle;
        switch (type) {
            case 1:
                subTitles = R.string.discovery_hot_topic;
                break;
            case 2:
                subTitles = R.string.discovery_more_hot_article;
                break;
            case 3:
                subTitles = R.string.discovery_hot_g_dan;
                break;
        }
        return subTitles;
    }
}
