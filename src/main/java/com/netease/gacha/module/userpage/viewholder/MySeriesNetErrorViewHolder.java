/*
 * Full-screen network error row whose retry button posts an EventRefreshMyCircle on the default
 * EventBus. Whichever subscriber handles that event does the reload.
 */
package com.netease.gacha.module.userpage.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.netease.gacha.R;
import com.netease.gacha.application.AppContext;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.module.mainpage.model.EventRefreshMyCircle;

import de.greenrobot.event.EventBus;

@LayoutId(layoutId = R.layout.item_msg_net_error)
public class MySeriesNetErrorViewHolder extends BaseViewHolder
{
    protected LinearLayout mNetErrorLayout;
    private Button mRequestError;

    public MySeriesNetErrorViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        mRequestError = (Button) view.findViewById(R.id.btn_request_error);
        mNetErrorLayout = (LinearLayout) view.findViewById(R.id.layout_blank);
        // The row fills the list's width and refresh sets only the height.
        mNetErrorLayout.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void refresh(RecyclerItem itemData) {
        ViewGroup.LayoutParams layoutParams = mNetErrorLayout.getLayoutParams();
        Context context = AppContext.getContext();
        // Despite the variable name, the height subtracted here is the navigation bar, not the 45
        // dp tab the blank rows use.
        int tabHeight = ScreenUtil.getNavigationBarHeight(context);
        int statusBarHeight = ScreenUtil.getStatusBarHeight(context);
        // For example, long side 1920, navigation bar 126 and status bar 72 give a row 1722 px
        // tall.
        layoutParams.height = ScreenUtil.getLongSide() - tabHeight - statusBarHeight;
        mNetErrorLayout.setLayoutParams(layoutParams);
        mRequestError.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each tap posts a new event object; the row does nothing else on retry and stays
                // shown until the list replaces it.
                EventRefreshMyCircle circle = new EventRefreshMyCircle();
                EventBus.getDefault().post(circle);
            }
        });
    }
}
