/*
 * Binds the header of the Weibo friends list, filling the userpage_weibo_friends_count string with
 * the count from the item's FocusOrFansListHeadModel.
 */
package com.netease.gacha.module.userpage.viewholder;

import android.view.View;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.module.userpage.model.FocusOrFansListHeadModel;

/**
 * 微博好友列表的头部数量显示
 */
@LayoutId(layoutId = R.layout.item_userpage_myattention_header)
public class WeiBoFriendsListHeaderViewHolder extends BaseViewHolder {

    private TextView mTv_tv_list_header;
    private FocusOrFansListHeadModel mFocusOrFansListHeadModel;

    public WeiBoFriendsListHeaderViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        mTv_tv_list_header = (TextView) view.findViewById(R.id.tv_list_header);
    }

    @Override
    public void refresh(RecyclerItem item) {
        mFocusOrFansListHeadModel = (FocusOrFansListHeadModel) item.getDataModel();
        // The count is the only format argument, e.g. a count of 12 fills the placeholder with 12;
        // the cast requires each item bound here to carry a FocusOrFansListHeadModel.
        mTv_tv_list_header.setText(StringUtil.getFormattedString(R.string.userpage_weibo_friends_count, mFocusOrFansListHeadModel.getCount()));
    }
}
