/*
 * Network-error row that sizes itself like the blank row, filling the screen below the status bar,
 * the navigation bar and the circle's fake-height header. Its retry button posts EventUpdatePosts
 * on the default bus and leaves the reload to whichever subscriber handles that event.
 */
package com.netease.gacha.module.mycircles.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.netease.gacha.R;
import com.netease.gacha.application.AppContext;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.model.CircleModel;
import com.netease.gacha.module.mainpage.model.EventUpdatePosts;

import de.greenrobot.event.EventBus;

@LayoutId(layoutId = R.layout.item_common_net_error)    //网络异常，显示撑开，刷新可重新进入
public class CircleRequestErrorViewHolder extends BaseViewHolder {
    private LinearLayout mNetErrorLinearLayout;
    private Button mRequestError;

    public CircleRequestErrorViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void inflate() {
        mNetErrorLinearLayout = view.findViewById(R.id.ll_common_net_error);
        mRequestError = view.findViewById(R.id.btn_request_error);
    }

    @Override
    public void refresh(RecyclerItem item) {
        CircleModel circleModel = (CircleModel) item.getDataModel();
        // The existing layout params are changed in place and set again so that the new height
        // takes effect.
        ViewGroup.LayoutParams lp = mNetErrorLinearLayout.getLayoutParams();
        Context context = AppContext.getContext();
        int navigationHeight = ScreenUtil.dpToPx(45.0F);
        int statusHeight = ScreenUtil.getStatusBarHeight(context);
        // For example, a long side of 2340, navigation 126 (45 dp at density 2.8), status bar 84
        // and fake height 500 give 2340 - 126 - 84 - 500 = 1630 px.
        lp.height = ScreenUtil.getLongSide() - navigationHeight - statusHeight - circleModel.getFakeHeight();
        mNetErrorLinearLayout.setLayoutParams(lp);

        // Each refresh sets a new listener that replaces the previous one, so a rebound, recycled
        // holder keeps a single listener. The listener captures no item data, so every tap posts a
        // fresh, empty event.
        mRequestError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventUpdatePosts eventUpdatePosts = new EventUpdatePosts();
                EventBus.getDefault().post(eventUpdatePosts);
            }
        });
    }
}
