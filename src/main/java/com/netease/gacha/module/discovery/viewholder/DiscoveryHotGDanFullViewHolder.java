/*
 * Binds a full-width hot list card in the discovery feed with a cover, image count, name,
 * recommendation text and a calendar badge. inflate sizes the cover once and installs a click
 * handler that reads mHotGListModel when tapped, so the handler tracks the click and opens
 * GDanDetailActivity for whichever list refresh bound last.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.common.util.DeviceUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.TimeUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.HotGListModel;
import com.netease.gacha.module.userpage.activity.GDanDetailActivity;
import com.netease.gacha.network.ImageLoader;

@LayoutId(layoutId = R.layout.item_disovoery_hot_g_dan_full)
public class DiscoveryHotGDanFullViewHolder extends BaseViewHolder {

    private static final int IMAGE_WIDTH = ScreenUtil.screenWidth;
    /**
     * Height keeps a 750:380 ratio to the screen width, and float division avoids truncating
     * before the multiply. Example: a 1080 px width gives 1080 / 750 * 380 = 547.2, stored as 547.
     * Both constants are computed once, when the class loads.
     */
    private static final int IMAGE_HEIGHT = (int) (ScreenUtil.screenWidth / 750f * 380f);

    private SimpleDraweeView mSdvCover;
    private TextView mTvImgCount;
    private TextView mTvCalenderMonth;
    private TextView mTvCalenderDay;
    private TextView mTvName;
    private TextView mTvRecommendReason;

    private HotGListModel mHotGListModel;

    public DiscoveryHotGDanFullViewHolder(View view) {
        super(view);
    }

    private void bindViews() {
        mSdvCover = (SimpleDraweeView) view.findViewById(R.id.sdv_cover);
        mTvImgCount = (TextView) view.findViewById(R.id.tv_img_count);
        mTvCalenderMonth = (TextView) view.findViewById(R.id.tv_calender_month);
        mTvCalenderDay = (TextView) view.findViewById(R.id.tv_calender_day);
        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mTvRecommendReason = (TextView) view.findViewById(R.id.tv_recommend_reason);
    }

    @Override
    public void inflate() {
        bindViews();
        // The cover is resized in inflate rather than refresh, because its size is the same for
        // every list.
        ViewGroup.LayoutParams lp = mSdvCover.getLayoutParams();
        lp.width = IMAGE_WIDTH;
        lp.height = IMAGE_HEIGHT;
        mSdvCover.setLayoutParams(lp);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.trackEventByIds(R.string.track_eventId_discovery_click_hot_g_dan, R.string.track_category_discover, R.string.track_hot_g_dan_click);
                GDanDetailActivity.start(view.getContext(), mHotGListModel.getId());
            }
        });
    }

    @Override
    public void refresh(RecyclerItem item) {
        mHotGListModel = (HotGListModel) item.getDataModel();
        ImageLoader.setWebpThumbnail(mSdvCover, mHotGListModel.getCover(), IMAGE_WIDTH, IMAGE_HEIGHT, 30);
        // Appending an empty string converts the count to text for setText.
        mTvImgCount.setText(mHotGListModel.getNum() + "");
        // The calendar badge shows the month and day of the current server clock, not a date from
        // the model, so every card bound on the same day shows the same date.
        long timeNow = DeviceUtil.getServerTimeMillis();
        mTvCalenderMonth.setText(TimeUtil.formatMonth(timeNow));
        mTvCalenderDay.setText(TimeUtil.formatDay(timeNow));
        mTvName.setText(mHotGListModel.getName());
        mTvRecommendReason.setText(mHotGListModel.getDesc());
    }
}
