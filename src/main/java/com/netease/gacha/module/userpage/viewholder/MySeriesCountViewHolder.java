/*
 * Shows the total number of series, formatted through the series_count string resource.
 */
package com.netease.gacha.module.userpage.viewholder;

import android.view.View;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.module.userpage.model.MySeriesCountModel;

@LayoutId(layoutId = R.layout.item_my_series_count)
public class MySeriesCountViewHolder extends BaseViewHolder
{
    private TextView mTvMySeriesCount;

    public MySeriesCountViewHolder(View view)
    {
        super(view);
    }

    @Override
    public void inflate()
    {
        mTvMySeriesCount = (TextView) view.findViewById(R.id.tv_my_series_count);
    }

    @Override
    public void refresh(RecyclerItem itemData)
    {
        MySeriesCountModel seriesModel = (MySeriesCountModel) itemData.getDataModel();
        // series_count must hold one format placeholder that accepts the value from getTotal;
        // String.format here uses the default locale.
        mTvMySeriesCount.setText(String.format(ResourceUtil.getString(R.string.series_count),seriesModel.getTotal()));
    }
}
