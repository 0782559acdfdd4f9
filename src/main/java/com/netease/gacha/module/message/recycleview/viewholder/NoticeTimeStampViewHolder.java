/*
 * Timestamp row placed between notices. refresh reads the timestamp from the item's NoticeMsg and
 * shows the text TimeUtil.formatTime makes from it; the view is looked up once in inflate.
 */
package com.netease.gacha.module.message.recycleview.viewholder;

import android.view.View;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.TimeUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.message.model.NoticeMsg;

@LayoutId(layoutId = R.layout.item_letter_chat_timestamp)
public class NoticeTimeStampViewHolder extends BaseViewHolder {

    private TextView mTv_common;

    public NoticeTimeStampViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void inflate() {
        // Looked up through itemView, where the sibling holders use view.
        mTv_common = (TextView) itemView.findViewById(R.id.tv_timestamp);
    }

    @Override
    public void refresh(RecyclerItem item) {
        // The item's model must be a NoticeMsg, or this cast throws ClassCastException.
        NoticeMsg message = (NoticeMsg) item.getDataModel();
        long unixTimestamp = message.getTimestamp();
        String timeRead = TimeUtil.formatTime(unixTimestamp);
        mTv_common.setText(timeRead);
    }
}
