/*
 * Shows the time separator row in a letter chat by formatting the bound LetterChatModel's
 * timestamp into a single text view.
 */
package com.netease.gacha.module.message.recycleview.viewholder;

import android.view.View;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.TimeUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.message.model.LetterChatModel;

@LayoutId(layoutId = R.layout.item_letter_chat_timestamp)
public class LetterChatTimeStampViewHolder extends BaseViewHolder {
    private TextView mTv_common;

    public LetterChatTimeStampViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void inflate() {
        mTv_common = (TextView) itemView.findViewById(R.id.tv_timestamp);
    }

    @Override
    public void refresh(RecyclerItem recyclerItem) {
        LetterChatModel letterChatModel = (LetterChatModel) recyclerItem.getDataModel();
        // Uses the same TimeUtil.formatTime call the comment list uses for creation times.
        mTv_common.setText(TimeUtil.formatTime(letterChatModel.getTimestamp()));
    }
}
