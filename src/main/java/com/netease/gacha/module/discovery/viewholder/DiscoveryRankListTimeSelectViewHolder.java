/*
 * Binds the rank-list row that shows the currently selected time mark and lets the user pick
 * another. Each refresh stores the row item's mark, type, instance id and mark list, and sets the
 * label. A tap on the label opens a bottom popup holding a TimeWheelPicker that is preselected to
 * the current label. Confirming posts EventRefreshRankListModel with the stored type, the picked
 * mark and the instance id, so a subscriber can reload the matching rank list.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.wheelpicker.specificwheelpick.TimeWheelPicker;
import com.netease.gacha.common.widget.PopupWindowHelper;
import com.netease.gacha.module.discovery.model.EventRefreshRankListModel;
import com.netease.gacha.module.discovery.model.RankingMarkModel;
import com.netease.gacha.module.discovery.viewholder.item.DiscoveryRankListTimeSelectViewHolderItem;

import de.greenrobot.event.EventBus;

import java.util.List;

@LayoutId(layoutId = R.layout.item_discovery_rank_list_time)
public class DiscoveryRankListTimeSelectViewHolder extends BaseViewHolder {
    private TextView mTvTime;
    private TimeWheelPicker mTimePicker;
    private PopupWindowHelper mTimePopupWindow;
    private int mInstanceId;
    private int mType;
    private String currentMark;
    private String currentMarkShow;

    private List<RankingMarkModel> rankingMarks;


    public DiscoveryRankListTimeSelectViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void inflate() {
        mTvTime = (TextView) view.findViewById(R.id.tv_discovery_rank_list_time);
        mTvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectTime();
            }
        });
    }
    @Override
    public void refresh(RecyclerItem recyclerItemSource) {
        // The recycler item must be this subclass, otherwise the cast throws ClassCastException.
        DiscoveryRankListTimeSelectViewHolderItem finalItem = (DiscoveryRankListTimeSelectViewHolderItem) recyclerItemSource;
        currentMark = finalItem.getCurrentMark();
        mType = finalItem.getType();
        mInstanceId = finalItem.getInstanceId();
        // The label comes from the data model's toString. showSelectTime later feeds this same
        // text to setSelectedMark to preselect the wheel.
        currentMarkShow = recyclerItemSource.getDataModel().toString();
        rankingMarks = finalItem.getRankingMarks();
        mTvTime.setText(currentMarkShow);

    }

    /**
     * 显示时间选择
     */
    private void showSelectTime() {
        // The picker and popup are built once, on the first tap, and then reused. The picker keeps
        // the rankingMarks from that moment; later refresh calls only change mType, mInstanceId and
        // the label.
        if (mTimePopupWindow == null) {
            mTimePicker = new TimeWheelPicker(view.getContext(),rankingMarks);
            mTimePicker.setCancelButtonListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mTimePopupWindow.dismiss();
                }
            });
            mTimePicker.setConfirmButtonListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // mType and mInstanceId are read at confirm time, so the event uses the values
                    // from the latest refresh, not those from when the picker was built.
                    EventBus.getDefault().post(new EventRefreshRankListModel(mType, mTimePicker.getSelectedMark(), mInstanceId));
                    mTimePopupWindow.dismiss();
                }
            });
            mTimePopupWindow = new PopupWindowHelper(view.getContext());
            // The picker fills the popup's full width at a fixed height of 246dp.
            mTimePopupWindow.addContentView(mTimePicker, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, ScreenUtil.dpToPx(246)));
            mTimePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    mTimePopupWindow.dismiss();
                }
            });
        }
        // Every opening re-selects the wheel from the label currently shown, so the picker starts
        // from the current mark rather than the last pick.
        mTimePicker.setSelectedMark(mTvTime.getText().toString());
        mTimePopupWindow.show(view);
    }


}
