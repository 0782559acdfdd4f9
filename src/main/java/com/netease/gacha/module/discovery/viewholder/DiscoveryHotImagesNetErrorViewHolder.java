/*
 * Fills a list row that reports a failed load, stretching it to the screen's usable height and
 * posting an EventDiscoveryHotImages on the default EventBus when its retry button is tapped.
 */
package com.netease.gacha.module.discovery.viewholder;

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
import com.netease.gacha.module.discovery.model.EventDiscoveryHotImages;

import de.greenrobot.event.EventBus;

@LayoutId(layoutId = R.layout.item_descovery_hot_images_net_error)

public class DiscoveryHotImagesNetErrorViewHolder extends BaseViewHolder {
    protected LinearLayout mNetErrorLayout;
    private Button mRequestError;

    public DiscoveryHotImagesNetErrorViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        mRequestError = (Button) view.findViewById(R.id.btn_request_error);
        mNetErrorLayout = (LinearLayout) view.findViewById(R.id.layout_blank);
        // refresh replaces the height afterwards.
        mNetErrorLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


    }

    @Override
    public void refresh(RecyclerItem item) {
        // The height is recomputed on every bind. Example: long side 1920, navigation bar 126 and
        // status bar 75 give a row 1719 px tall.
        ViewGroup.LayoutParams lpw = mNetErrorLayout.getLayoutParams();
        Context context = AppContext.getContext();
        int bottomHeight = ScreenUtil.getNavigationBarHeight(context);
        int statusBarHeight = ScreenUtil.getStatusBarHeight(context);

        int h = ScreenUtil.getLongSide() - bottomHeight - statusBarHeight;
        lpw.height = h;
        mNetErrorLayout.setLayoutParams(lpw);
        // Only an event is posted, and whoever subscribes to EventDiscoveryHotImages on the
        // default bus does the reload.
        mRequestError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventDiscoveryHotImages mEventDiscoveryHotImages = new EventDiscoveryHotImages();
                EventBus.getDefault().post(mEventDiscoveryHotImages);
            }
        });
    }
}
