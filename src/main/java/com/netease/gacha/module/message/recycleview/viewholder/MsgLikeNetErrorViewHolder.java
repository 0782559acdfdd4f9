/*
 * Fills the message list with a single error placeholder sized to almost the whole screen, with a
 * retry button. inflate makes the layout match its parent. Each refresh then sets the height to
 * the screen's long side minus the navigation bar, the status bar and a fixed 93 + 48 offset.
 * Tapping retry posts a new EventUpdatePosts on the default EventBus, leaving the reload to
 * whichever subscriber handles that event.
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
public class MsgLikeNetErrorViewHolder extends BaseViewHolder {
    private Button mRequestError;
    protected LinearLayout mNetErrorLayout;

    public MsgLikeNetErrorViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        mRequestError = (Button) view.findViewById(R.id.btn_request_error);
        mNetErrorLayout = (LinearLayout) view.findViewById(R.id.layout_blank);
        // Width matches the parent; the MATCH_PARENT height set here is replaced by an explicit
        // height on every refresh.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
        mNetErrorLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void refresh(RecyclerItem item) {
        ViewGroup.LayoutParams layoutParams = mNetErrorLayout.getLayoutParams();
        Context applicationContext = AppContext.getContext();
        int navigation_H = ScreenUtil.getNavigationBarHeight(applicationContext);
        int status_H = ScreenUtil.getStatusBarHeight(applicationContext);
        int screenHeight_H = ScreenUtil.getLongSide();

        // Example: with a long side of 1920, a 126 navigation bar and a 72 status bar, the height
        // is 1920 - 126 - 72 - 141 = 1581.
        layoutParams.height = screenHeight_H - navigation_H - status_H - 93 - 48;
        mNetErrorLayout.setLayoutParams(layoutParams);
        // The listener is reassigned on every bind, replacing the previous one, and it ignores the
        // bound item.
        mRequestError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventUpdatePosts eventLoadPost = new EventUpdatePosts();
                EventBus.getDefault().post(eventLoadPost);
            }
        });
    }
}
