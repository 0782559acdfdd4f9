/*
 * Binds the footer row under a hot list, showing how many items are recommended and a link to see
 * more. One class serves two view types. refresh branches on getItemViewType to choose the section
 * name, the link text and the activity that a tap on the link opens. inflate only looks up the
 * three views through bindViews.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.circlemanage.activity.AllCirclesActivity;
import com.netease.gacha.module.discovery.activity.SubjectActivity;
import com.netease.gacha.module.discovery.viewholder.item.ViewItemType;

@LayoutId(layoutId = R.layout.item_discovery_more_hot_footer)
public class DiscoveryMoreHotFooterViewHolder extends BaseViewHolder {
    private TextView mTv_recommend_count;
    private LinearLayout mLl_more;
    private TextView mTv_more;

    /**
     * Runs once from inflate. refresh relies on these fields being set.
     */
    private void bindViews() {
        mTv_recommend_count = (TextView) view.findViewById(R.id.tv_recommend_count);
        mLl_more = (LinearLayout) view.findViewById(R.id.ll_more);
        mTv_more = (TextView) view.findViewById(R.id.tv_more);
    }

    public DiscoveryMoreHotFooterViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void inflate() {
        bindViews();
    }

    @Override
    public void refresh(RecyclerItem recyclerItem) {
        // The row's data model must be an Integer. Unboxing a null here throws a
        // NullPointerException.
        final int count = (Integer) recyclerItem.getDataModel();

        // The G-list footer gets the subject texts and opens SubjectActivity at 0. The circle
        // footer gets the circle texts and opens AllCirclesActivity. Any other type leaves the texts and
        // the click listener as they were.
        switch (getItemViewType()) {
            case ViewItemType.ITEM_MORE_HOT_G_DAN_FOOTER:
                // The count and the localized section name are both passed into the formatted
                // string. For example, 12 in the G-list footer fills the count placeholder with 12
                // and the name placeholder with the hot-subject text.
                mTv_recommend_count.setText(StringUtil.getFormattedString(R.string.discovery_recommended_count, count, ResourceUtil.getString(R.string.discovery_hot_subject)));
                mTv_more.setText(R.string.discovery_recommend_more_subject);
                mLl_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackUtil.trackEventByIds(R.string.track_eventId_discovery_click_hot_g_dan, R.string.track_category_discover, R.string.track_hot_g_dan_channel);
                        SubjectActivity.launch(v.getContext(), 0);
                    }
                });
                break;
            case ViewItemType.ITEM_MORE_HOT_CIRCLE_FOOTER:
                mTv_recommend_count.setText(StringUtil.getFormattedString(R.string.discovery_recommended_count, count, ResourceUtil.getString(R.string.discovery_hot_circle)));
                mTv_more.setText(R.string.discovery_recommend_view_all_circles);
                mLl_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackUtil.trackEventByIds(R.string.track_eventId_discovery_click_hot_circle, R.string.track_category_discover, R.string.track_hot_circle_click_all_circle);
                        AllCirclesActivity.start(v.getContext());
                    }
                });
                break;
        }
    }
}
