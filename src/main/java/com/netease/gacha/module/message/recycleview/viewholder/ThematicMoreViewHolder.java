/*
 * A recycler row that posts a LetterSentEvent to the default EventBus when its content layout is
 * tapped; it binds no item data.
 */
package com.netease.gacha.module.message.recycleview.viewholder;

import android.view.View;
import android.widget.RelativeLayout;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.message.event.LetterSentEvent;

import de.greenrobot.event.EventBus;

// 更多查看主题
@LayoutId(layoutId = R.layout.item_msg_morethemaitic)
public class ThematicMoreViewHolder extends BaseViewHolder {

    private RelativeLayout tvCenter;

    public ThematicMoreViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void inflate() {
        tvCenter = (RelativeLayout) view.findViewById(R.id.rl_content);
        tvCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new LetterSentEvent());
            }
        });
    }

    /**
     * Nothing is read from the item, so the row looks the same at every position.
     */
    @Override
    public void refresh(RecyclerItem item) {
    }
}
