/*
 * Full-height network error placeholder for a subscribe list, with a retry button that posts an
 * UpdateSubscribeEvent on EventBus so any subscriber can reload. inflate gives the blank layout
 * match-parent RecyclerView params, and refresh then replaces the height with a value computed
 * from the screen size.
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
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.userpage.model.UpdateSubscribeEvent;

import de.greenrobot.event.EventBus;

@LayoutId(layoutId = R.layout.item_msg_net_error)
public class MySubscribeNetErrorViewHolder extends BaseViewHolder {

    private Button mRequestError;
    protected LinearLayout mNetErrorLayout;

    public MySubscribeNetErrorViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        mRequestError = (Button)view.findViewById(R.id.btn_request_error);
        mNetErrorLayout = (LinearLayout) view.findViewById(R.id.layout_blank);
        // Width stays match-parent; the match-parent height set here is replaced in refresh.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT);
        mNetErrorLayout.setLayoutParams(params);

    }

    @Override
    public void refresh(RecyclerItem item) {
        // The existing params object is changed and set again, so the new height takes effect.
        ViewGroup.LayoutParams layoutParams = mNetErrorLayout.getLayoutParams();
        Context context = AppContext.getContext();
        int navigationBarHeight = ScreenUtil.getNavigationBarHeight(context);
        int statusBarHeight = ScreenUtil.getStatusBarHeight(context);
        // Screen long side minus navigation bar, status bar, 93 and 48; for a long side of 1920,
        // bars of 126 and 75 give 1920 - 126 - 75 - 93 - 48 = 1578.
        layoutParams.height = ScreenUtil.getLongSide() - navigationBarHeight - statusBarHeight - 93 - 48;
        mNetErrorLayout.setLayoutParams(layoutParams);
        // Each click posts a new event; the listener is set again on every refresh.
        mRequestError.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              UpdateSubscribeEvent event = new UpdateSubscribeEvent();
              EventBus.getDefault().post(event);
          }
      });

    }


}
