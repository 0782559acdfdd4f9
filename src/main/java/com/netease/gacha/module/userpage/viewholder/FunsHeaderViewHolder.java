/*
 * A list header row that shows the count of a FocusOrFansListHeadModel with a suffix string, using
 * the same header id as the followed-list header but its own layout and string resource.
 */
package com.netease.gacha.module.userpage.viewholder;

import android.view.View;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.userpage.model.FocusOrFansListHeadModel;

@LayoutId(layoutId = R.layout.item_userpage_myfuns_header)
public class FunsHeaderViewHolder extends BaseViewHolder {
    private TextView mTv_tv_list_header;
    private FocusOrFansListHeadModel mFocusOrFansListHeadModel;


    public FunsHeaderViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        mTv_tv_list_header = (TextView) view.findViewById(R.id.tv_list_header);
    }

    @Override
    public void refresh(RecyclerItem item) {
        // This depends on inflate having looked up the text view first. getCount is concatenated
        // as-is, so a count of 0 renders as "0" plus the suffix rather than being hidden.
        mFocusOrFansListHeadModel = (FocusOrFansListHeadModel) item.getDataModel();
        mTv_tv_list_header.setText(mFocusOrFansListHeadModel.getCount()
                + StringUtil.getFormattedString(R.string.userpage_funs_count));
    }
}
