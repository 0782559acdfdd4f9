/*
 * Shows a full-height network-error placeholder in the message list with a retry button. The retry
 * button posts an EventUpdatePosts on the default EventBus and leaves the reload to whichever
 * subscriber receives it.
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
public class MsgCommentNetErrorViewHolder extends BaseViewHolder {
    private Button mRequestError;
    protected LinearLayout mNetErrorLayout;

    public MsgCommentNetErrorViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void inflate() {
        mRequestError = (Button) view.findViewById(R.id.btn_request_error);
        mNetErrorLayout = (LinearLayout) view.findViewById(R.id.layout_blank);
        // Gives the layout RecyclerView layout params that fill the parent, so refresh can later
        // change just the height.
        mNetErrorLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void refresh(RecyclerItem recyclerItem) {
        // The height is worked out again on every bind, from the screen's long side and the
        // application context.
        ViewGroup.LayoutParams params = mNetErrorLayout.getLayoutParams();
        Context context = AppContext.getContext();
        int navigationBarHeight = ScreenUtil.getNavigationBarHeight(context);
        int statusBarHeight = ScreenUtil.getStatusBarHeight(context);
        // fill the screen height left over by the system bars and fixed offsets
        params.height = ScreenUtil.getLongSide() - navigationBarHeight - statusBarHeight - 93 - 48;
        // Example: with a long side of 1920, a navigation bar of 96 and a status bar of 48, the
        // height is 1920 − 96 − 48 − 93 − 48 = 1635. The 93 and 48 are subtracted as raw values,
        // with no dp conversion.
        mNetErrorLayout.setLayoutParams(params);
        // A new listener is set on each bind. The event carries no data of its own.
        mRequestError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventUpdatePosts eventUpdatePosts = new EventUpdatePosts();
                EventBus.getDefault().post(eventUpdatePosts);
            }
        });
    }
}
