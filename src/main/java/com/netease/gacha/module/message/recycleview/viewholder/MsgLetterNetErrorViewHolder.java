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
public class MsgLetterNetErrorViewHolder extends BaseViewHolder {
    protected LinearLayout mNetErrorLayout;
    private Button mRequestError;

    public MsgLetterNetErrorViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void inflate() {
        mRequestError = (Button) view.findViewById(R.id.btn_request_error);
        mNetErrorLayout = (LinearLayout) view.findViewById(R.id.layout_blank);
        mNetErrorLayout.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void refresh(RecyclerItem item) {
        // 网络请求错误， 自适应
        ViewGroup.LayoutParams params = mNetErrorLayout.getLayoutParams();
        Context context = AppContext.getContext();
        int bottomNavHeight = ScreenUtil.getNavigationBarHeight(context);
        int stateBarHeight = ScreenUtil.getStatusBarHeight(context);
        params.height = (ScreenUtil.getLongSide() - bottomNavHeight - stateBarHeight - 93 - 48);
        mNetErrorLayout.setLayoutParams(params);
        mRequestError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventUpdatePosts eventUpdatePosts = new EventUpdatePosts();
                EventBus.getDefault().post(eventUpdatePosts);
            }
        });
    }
}
