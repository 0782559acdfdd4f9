/*
 * Shows a header line built from the count in a MyGDanCountModel.
 */
package com.netease.gacha.module.userpage.viewholder;

import android.view.View;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.module.userpage.model.MyGDanCountModel;

@LayoutId(layoutId = R.layout.item_my_favourite_creation_header)
public class MyFavCreationHeaderViewHolder extends BaseViewHolder
{

    private TextView mTv_tv_header;
    private MyGDanCountModel mMyGDanCountModel;

    public MyFavCreationHeaderViewHolder(View view)
    {
        super(view);
    }

    @Override
    public void inflate()
    {
        mTv_tv_header = (TextView) view.findViewById(R.id.tv_my_favourite_creation);
    }

    @Override
    public void refresh(RecyclerItem itemData)
    {
        mMyGDanCountModel = (MyGDanCountModel) itemData.getDataModel();
        // The count is joined to the string with no separator. A count of 5 gives "5" followed
        // directly by the my_favourite_g_count text.
        mTv_tv_header.setText(mMyGDanCountModel.getCount()
            + StringUtil.getString(R.string.my_favourite_g_count));
    }
}
