/*
 * Shows a discovery section heading. refresh reads the SubTitleModel from the item, picks the text
 * through getSubTitle, and sets both dividers from the same type. inflate must run first, because
 * refresh uses the views it looks up.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.support.annotation.StringRes;
import android.view.View;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.ItemLayout;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.SubTitleModel;

@ItemLayout(R.layout.item_discovery_sub_title)
public class SubTitleViewHolder extends BaseViewHolder {

    private View mV_divider_top;
    private TextView mTvSubTitle;
    private View mV_divider_bottom;

    private SubTitleModel mSubTitle;

    public SubTitleViewHolder(View convertView) {
        super(convertView);
    }

    @Override
    public void inflate() {
        mV_divider_top = view.findViewById(R.id.v_divider_top);
        mTvSubTitle = (TextView) view.findViewById(R.id.tv_subtitle);
        mV_divider_bottom = view.findViewById(R.id.v_divider_bottom);
    }

    @Override
    public void refresh(RecyclerItem item) {
        mSubTitle = (SubTitleModel) item.getDataModel();
        // The top divider is hidden only for HOT_CIRCLE and is shown for every other type.
        mV_divider_top.setVisibility(mSubTitle.getType() == SubTitleModel.HOT_CIRCLE ? View.GONE : View.VISIBLE);
        mTvSubTitle.setText(getSubTitle(mSubTitle.getType()));
        // The bottom divider shows only for HOT_TOPIC and MORE_HOT_ARTICLE. It is GONE for
        // HOT_CIRCLE, MORE_HOT_G_DAN and any unknown type.
        if (mSubTitle.getType() == SubTitleModel.HOT_TOPIC || mSubTitle.getType() == SubTitleModel.MORE_HOT_ARTICLE) {
            mV_divider_bottom.setVisibility(View.VISIBLE);
        } else {
            mV_divider_bottom.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a type to its string resource. A value outside 0 to 3, such as 7, matches no case and
     * keeps the HOT_CIRCLE string that res starts with.
     */
    @StringRes private int getSubTitle(int type) {
        int res = R.string.discovery_hot_circle;
        switch (type) {
            case SubTitleModel.HOT_CIRCLE:
                res = R.string.discovery_hot_circle;
                break;
            case SubTitleModel.HOT_TOPIC:
                res = R.string.discovery_hot_topic;
                break;
            case SubTitleModel.MORE_HOT_ARTICLE:
                res = R.string.discovery_more_hot_article;
                break;
            case SubTitleModel.MORE_HOT_G_DAN:
                res = R.string.discovery_hot_g_dan;
                break;
        }
        return res;
    }
}
