/*
 * Header row of the joined-circles list: it takes the MyCircleListModel from the recycler item and
 * shows how many circles it holds. inflate looks up the count TextView that refresh fills, so
 * refresh depends on inflate having run first.
 */
package com.netease.gacha.module.circlemanage.viewholder;

import android.view.View;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.ItemLayout;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.model.MyCircleListModel;

@ItemLayout(value = R.layout.item_my_joined_circle_header)
public class MyJoinedCircleHeaderViewHolder extends BaseViewHolder {

    private TextView mTvCircleCount;
    private MyCircleListModel mMyircleListModel;

    public MyJoinedCircleHeaderViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void inflate() {
        mTvCircleCount = (TextView) view.findViewById(R.id.tv_circle_count);
    }

    @Override
    public void refresh(RecyclerItem recycleItem) {
        mMyircleListModel = (MyCircleListModel) recycleItem.getDataModel();
        // The count is the list size formatted into a string resource, so an empty list shows 0.
        mTvCircleCount.setText(ResourceUtil.getString(R.string.circles_has_added_with_number, mMyircleListModel.getCirclesList().size()));
    }

}
