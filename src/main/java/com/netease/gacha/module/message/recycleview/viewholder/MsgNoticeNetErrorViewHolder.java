/*
 * Shows a network-error placeholder row with a retry button. inflate gives the blank layout
 * MATCH_PARENT RecyclerView params. refresh then replaces the height with the screen's long side
 * minus the navigation bar, the status bar and fixed heights of 93 for the action bar and 48 for
 * the tab bar, so the row fills the space below the bars. A tap on the button posts an
 * EventUpdatePosts on the default EventBus, and subscribers to that event do the reload.
 */
package com.netease.gacha.module.message.recycleview.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
import com.netease.gacha.module.mainpage.model.EventUpdatePosts;

import de.greenrobot.event.EventBus;

@LayoutId(layoutId = R.layout.item_msg_net_error)
public class MsgNoticeNetErrorViewHolder extends BaseViewHolder {

    private Button mRequestError;
    protected LinearLayout mNetErrorLayout;

    public MsgNoticeNetErrorViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        mRequestError = (Button) view.findViewById(R.id.btn_request_error);
        mNetErrorLayout = (LinearLayout) view.findViewById(R.id.layout_blank);
        // These params replace the layout's own, so refresh later edits RecyclerView.LayoutParams,
        // whose height it then overrides.
        RecyclerView.LayoutParams mSkeletonParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
        mNetErrorLayout.setLayoutParams(mSkeletonParams);
    }

    @Override
    public void refresh(RecyclerItem item) {
        ViewGroup.LayoutParams mContainerLayout = mNetErrorLayout.getLayoutParams();
        // Screen metrics come from the application context, not from the row's view.
        Context context = AppContext.getContext();

        int mNavigationBarHeight = ScreenUtil.getNavigationBarHeight(context);
        int mStatusBarHeight = ScreenUtil.getStatusBarHeight(context);
        int mLongSide = ScreenUtil.getLongSide();
        int mActionBarHeight = 93;
        int mTabBarHeight = 48;

        // Example: long side 1920, navigation bar 96, status bar 72 gives 1920 - 96 - 72 - 93 - 48
        // = 1611.
        mContainerLayout.height = mLongSide - mNavigationBarHeight - mStatusBarHeight - mActionBarHeight - mTabBarHeight;

        mNetErrorLayout.setLayoutParams(mContainerLayout);
        // The listener carries no item data, so rebinding only replaces it with an identical one.
        mRequestError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventUpdatePosts msg = new EventUpdatePosts();
                EventBus bus = EventBus.getDefault();
                bus.post(msg);
            }
        });
    }
}
