/*
 * Shows one circle-search history entry. Tapping the row or its delete icon posts
 * EventSelectCircleHistoryModel with the entry text, using false for the row and true for the
 * icon. Both listeners are set once in inflate and read the TextView's text only when clicked, so
 * after recycling they report whatever refresh last put there.
 */
package com.netease.gacha.module.publish.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.publish.model.EventSelectCircleHistoryModel;

import de.greenrobot.event.EventBus;

/**
 * 选圈搜索历史ViewHolder
 */
@LayoutId(layoutId = R.layout.item_select_circle_history)
public class SelectCircleHistoryViewHolder extends BaseViewHolder {
    private TextView mHistory;
    private ImageView mDelete;

    public SelectCircleHistoryViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        mHistory = (TextView) view.findViewById(R.id.tv_select_search_history);
        mDelete = (ImageView) view.findViewById(R.id.iv_select_delete_history);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new EventSelectCircleHistoryModel(mHistory.getText().toString(), false));
            }
        });

        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new EventSelectCircleHistoryModel(mHistory.getText().toString(), true));
            }
        });
    }

    @Override
    public void refresh(RecyclerItem item) {
        // The entry text is the data model's toString, so the model must not be null.
        mHistory.setText(item.getDataModel().toString());
    }
}
