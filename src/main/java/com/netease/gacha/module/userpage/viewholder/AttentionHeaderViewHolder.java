/*
 * A list header row that binds a FocusOrFansListHeadModel and shows its count followed by a
 * localized suffix string in one TextView.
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

@LayoutId(layoutId = R.layout.item_userpage_myattention_header)
public class AttentionHeaderViewHolder extends BaseViewHolder {
    private TextView mTv_tv_list_header;
    private FocusOrFansListHeadModel mFocusOrFansListHeadModel;


    public AttentionHeaderViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        mTv_tv_list_header = (TextView) view.findViewById(R.id.tv_list_header);
    }

    @Override
    public void refresh(RecyclerItem item) {
        // The cast assumes the item's data model is a FocusOrFansListHeadModel. refresh must run
        // after inflate, because until then the header text view is null. For a count of 12, the
        // text is "12" directly followed by the suffix string.
        mFocusOrFansListHeadModel = (FocusOrFansListHeadModel) item.getDataModel();
        mTv_tv_list_header.setText(mFocusOrFansListHeadModel.getCount()
                + StringUtil.getFormattedString(R.string.userpage_foucsed_count));
    }
}
