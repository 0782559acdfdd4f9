/*
 * Binds the header of the subscription list, showing how many series the user subscribes to, taken
 * from the item's ModifyUserInfoModel.
 */
package com.netease.gacha.module.userpage.viewholder;

import android.view.View;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.model.ModifyUserInfoModel;

@LayoutId(layoutId = R.layout.item_mysubscribe_header)
public class SubscribeHeaderViewHolder extends BaseViewHolder {

    private TextView tv_mysubcribe_count;

    public SubscribeHeaderViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        tv_mysubcribe_count = (TextView) view.findViewById(R.id.tv_mysubcribe_count);
    }

    @Override
    public void refresh(RecyclerItem item) {
        ModifyUserInfoModel userModel = (ModifyUserInfoModel) item.getDataModel();
        // Fills the subscribe_number format string with the subscribed series count, so the
        // wording comes from resources and only the number changes.
        tv_mysubcribe_count.setText(String.format(ResourceUtil.getString(R.string.subscribe_number), userModel.getSubscribedSerialCount()));
    }
}
