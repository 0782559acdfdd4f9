/*
 * Title row of the thematic list with a link to more activities. The click listener is set once in
 * inflate, not in refresh, because its target does not depend on the bound item; it opens
 * WebActivity on the configured web base URL plus a fixed contribution-home path. refresh is
 * empty, since the row shows only its layout's content.
 */
package com.netease.gacha.module.message.recycleview.viewholder;

import android.view.View;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.config.ServerConfig;
import com.netease.gacha.module.web.activity.WebActivity;

@LayoutId(layoutId = R.layout.item_msg_theatictitle)
public class MsgThematicTitleViewHolder extends BaseViewHolder {

    private TextView mTvMoreActivity;

    public MsgThematicTitleViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void inflate() {
        mTvMoreActivity = (TextView) view.findViewById(R.id.tv_more_activity);
        mTvMoreActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is joined with no separator of its own, so the base URL's ending
                // decides the final address.
                WebActivity.start(v.getContext(), ServerConfig.getWebBaseUrl() + "mobile/activity/contribute/home");
            }
        });
    }

    @Override
    public void refresh(RecyclerItem recyclerItem) {
    }
}
