/*
 * Binds a discovery section title whose data model is a bare Integer type code. refresh turns the
 * code into the title text and shows or hides the top line. On every bind it also resets the
 * background to the gray color and hides the bottom divider, so a recycled view never keeps
 * another row's state.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.viewholder.item.DiscoveryTitleViewHolderItem;

@LayoutId(layoutId = R.layout.item_discovery_title)
public class DiscoveryTitleViewHolder extends BaseViewHolder {

    LinearLayout mDisTitileLay;
    private TextView mTvSubTitle;
    private View mV_divider_bottom;
    private View mV_divider_top;

    /**
     * Type from the last refresh; -1 until the first bind.
     */
    private int mType = -1;

    public DiscoveryTitleViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void inflate() {
        mV_divider_top = view.findViewById(R.id.v_discovery_top_line);
        mDisTitileLay = (LinearLayout) view.findViewById(R.id.dis_title_lay);
        mTvSubTitle = (TextView) view.findViewById(R.id.tv_subtitle);
        mV_divider_bottom = view.findViewById(R.id.v_divider_bottom);
    }

    @Override
    public void refresh(RecyclerItem item) {
        // Auto-unboxing: a null data model throws NullPointerException and a non-Integer one
        // throws ClassCastException.
        mType = (Integer) item.getDataModel();
        // The top line is hidden only for HOT_USER.
        mV_divider_top.setVisibility(mType == DiscoveryTitleViewHolderItem.HOT_USER ? View.GONE : View.VISIBLE);
        mDisTitileLay.setBackgroundColor(ResourceUtil.getColor(R.color.discovery_bg_gray));
        mTvSubTitle.setText(getTitleString(mType));
        mV_divider_bottom.setVisibility(View.GONE);
    }

    /**
     * Each type constant has its own title. Any other type gives an empty title rather than an
     * exception.
     */
    private String getTitleString(int type) {
        // Starting from an empty string means an unknown type clears the text instead of leaving a
        // previous bind's title in place.
        String string = "";
        // Cases compare against DiscoveryTitleViewHolderItem constants, so a new type needs a case
        // here as well as a string resource, or it shows the empty title.
        switch (type) {
            case DiscoveryTitleViewHolderItem.HOT_INSERT:
                string = ResourceUtil.getString(R.string.discovery_hot_illustration);
                break;
            case DiscoveryTitleViewHolderItem.HOT_COS:
                string = ResourceUtil.getString(R.string.discovery_hot_cos);
                break;
            case DiscoveryTitleViewHolderItem.HOT_USER:
                string = ResourceUtil.getString(R.string.discovery_hot_user);
                break;
            case DiscoveryTitleViewHolderItem.MORE_HOT_INSERT:
                string = ResourceUtil.getString(R.string.discovery_more_hot_illustration);
                break;
            case DiscoveryTitleViewHolderItem.MORE_HOT_COS:
                string = ResourceUtil.getString(R.string.discovery_more_hot_COS);
                break;

        }
        return string;
    }
}
