package com.netease.gacha.module.discovery.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;

@LayoutId(layoutId = R.layout.item_discovery_title)
public class DiscoveryTitleViewHolder extends BaseViewHolder {

    LinearLayout mDisTitileLay;
    private TextView mTvSubTitle;
    private View mV_divider_bottom;
    private View mV_divider_top;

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
        // The data model is a boxed Integer. A null model would fail when unboxed here.
        mType = (Integer) item.getDataModel();
        // The top line is hidden only for type 0.
        mV_divider_top.setVisibility(mType == 0 ? View.GONE : View.VISIBLE);
        // The background is always gray and the bottom divider is always hidden, whatever the
        // type.
        mDisTitileLay.setBackgroundColor(ResourceUtil.getColor(R.color.discovery_bg_gray));
        mTvSubTitle.setText(getTitleString(mType));
        mV_divider_bottom.setVisibility(View.GONE);
    }

    /**
     * Types 0 to 4 each have their own title. Any other type gives an empty title rather than an
     * exception.
     */
    private String getTitleString(int type) {
        String string = "";
        switch (type) {
            case 1:
                string = ResourceUtil.getString(R.string.discovery_hot_illustration);
                break;
            case 2:
                string = ResourceUtil.getString(R.string.discovery_hot_cos);
                break;
            case 0:
                string = ResourceUtil.getString(R.string.discovery_hot_user);
                break;
            case 3:
                string = ResourceUtil.getString(R.string.discovery_more_hot_illustration);
                break;
            case 4:
                string = ResourceUtil.getString(R.string.discovery_more_hot_COS);
                break;

        }
        return string;
    }
}
