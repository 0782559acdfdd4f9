/*
 * Binds the discovery "see more" footer row. The row's data model is an Integer type code from
 * DiscoverMoreBottomViewHolderItem. refresh turns that code into a title string and shows the
 * bottom divider only for HOT_COS_MORE. Clicks on the more container go to a HotMoreClickListener
 * that holds this holder, so it can read mType.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtils;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.ItemLayout;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.viewholder.item.DiscoverMoreBottomViewHolderItem;

/**
 * 发现页“查看更多”底部ViewHolder
 */
@ItemLayout(layoutId = R.layout.item_discovery_bottom)
public class DiscoveryHotMoreBottomViewHolder extends BaseViewHolder {

    private TextView content;
    private LinearLayout mLlMore;
    private View bottonLine;

    /**
     * Stays -1 until refresh first runs; after that it holds the last bound type code.
     */
    int mType = -1;

    public DiscoveryHotMoreBottomViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void inflate() {
        content = (TextView) view.findViewById(R.id.tv_center);
        mLlMore = (LinearLayout) view.findViewById(R.id.ll_more_cosinsert);
        bottonLine = view.findViewById(R.id.v_divider_bottom);

        mLlMore.setOnClickListener(new HotMoreClickListener(this));
    }

    @Override
    public void refresh(RecyclerItem item) {
        // Unboxes the data model, so a null or non-Integer model throws here.
        mType = (Integer) item.getDataModel();
        content.setText(getTitleString(mType));
        // For example, type 2 shows the cos title with the divider visible, and type 1 shows the
        // illustration title with the divider gone.
        if (mType == DiscoverMoreBottomViewHolderItem.HOT_COS_MORE) {
            bottonLine.setVisibility(View.VISIBLE);
        } else {
            bottonLine.setVisibility(View.GONE);
        }
    }

    private String getTitleString(int type) {
        // Any code other than the two known ones leaves this empty string as the title.
        String result = "";
        switch (type) {
            case DiscoverMoreBottomViewHolderItem.HOT_INSERT_MORE:
                result = ResourceUtils.getString(R.string.discovery_hot_illustration_more);
                break;
            case DiscoverMoreBottomViewHolderItem.HOT_COS_MORE:
                result = ResourceUtils.getString(R.string.discovery_hot_cos_more);
                break;
        }
        return result;
    }

}
