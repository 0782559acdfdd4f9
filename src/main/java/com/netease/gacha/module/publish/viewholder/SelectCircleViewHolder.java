/*
 * Shows one circle row in a pick-a-circle list and keeps every row's select button in step through
 * EventBus rather than through the adapter. A click posts an EventSelectCircleModel carrying this
 * circle's id, or an empty id when the row is already selected. Every registered holder, the
 * sender included, receives the event in onEventMainThread and sets its own button. Holders
 * register when their view attaches and unregister when it detaches. refresh must have bound a
 * model before a click or event arrives, since both read mCircleModel and mItem.
 */
package com.netease.gacha.module.publish.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.model.CircleModel;
import com.netease.gacha.module.publish.activity.SelectCirclePublishActivity;
import com.netease.gacha.module.publish.model.EventSelectCircleModel;
import com.netease.gacha.module.publish.viewholder.item.SelectCircleViewHolderItem;

import de.greenrobot.event.EventBus;

/**
 * 选择要圈内发布的ViewHolder
 */
@LayoutId(layoutId = R.layout.item_select_circle)
public class SelectCircleViewHolder extends BaseViewHolder{
    private ImageButton mSelectIBtn;
    private TextView mCircleName;
    /**
     * Circle bound by the latest refresh; its id is compared with every posted id.
     */
    private CircleModel mCircleModel;
    /**
     * Item bound by refresh; its search, frequently and global flags fill the event and choose the
     * tracking ids.
     */
    private SelectCircleViewHolderItem mItem;
    /**
     * Every holder registers on EventBus while its row is attached, so each shown row hears every circle
     * selection and can update its own button.
     */
    public SelectCircleViewHolder(View itemView) {
        super(itemView);
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                EventBus.getDefault().register(SelectCircleViewHolder.this);
                // Selections made while detached were not heard, so the button follows the
                // screen's current circle again.
                if (mCircleModel != null && v.getContext() instanceof SelectCirclePublishActivity) {
                    mSelectIBtn.setSelected(mCircleModel.getId().equals(((SelectCirclePublishActivity) v.getContext()).getCircleId()));
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(SelectCircleViewHolder.this);
            }
        });
    }

    /**
     * Also unregisters from the default EventBus when the object is finalized, besides the detach
     * callback.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void inflate() {
        mSelectIBtn = (ImageButton) view.findViewById(R.id.btn_select_circle);
        mCircleName = (TextView) view.findViewById(R.id.tv_select_circle_name);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A selected row posts an empty id, which every holder treats as clear-all, so
                // tapping the chosen circle deselects it; the name is still sent.
                if (mSelectIBtn.isSelected()) {
                    EventBus.getDefault().post(new EventSelectCircleModel("", mCircleModel.getName(), mItem.isSearch(), mItem.isFrequently()));
                } else {
                    // An unselected row posts its own id: this holder flips from off to on and
                    // holders with other ids turn off. Example: row A on, row B off, tap B, B's id
                    // is posted, A goes off and B goes on.
                    EventBus.getDefault().post(new EventSelectCircleModel(mCircleModel.getId(), mCircleModel.getName(), mItem.isSearch(), mItem.isFrequently()));
                }
                // The event id depends only on whether the list is for global publishing; the
                // label below depends on the row's section.
                int trackEventId = mItem.isGlobal()?R.string.track_eventId_global_publish:R.string.track_eventId_within_circle_publish;
                // Frequently rows log the recent-click label, rows that are neither search nor
                // frequently log the joined-circles label, and search-only rows log nothing.
                if (mItem.isFrequently()){
                    TrackUtil.trackEventByIds(trackEventId,R.string.track_category_publish,R.string.track_click_circle_recently);
                }else if (!mItem.isSearch()&&!mItem.isFrequently()){
                    TrackUtil.trackEventByIds(trackEventId,R.string.track_category_publish,R.string.track_click_circle_my_joined);
                }
            }
        });
    }

    @Override
    public void refresh(RecyclerItem item) {
        // Items of any other type leave the holder's previous binding and button state as they
        // were.
        if (item instanceof SelectCircleViewHolderItem) {
            mItem = (SelectCircleViewHolderItem) item;
            mCircleModel = (CircleModel) item.getDataModel();
            mCircleName.setText(mCircleModel.getName());
            mSelectIBtn.setSelected(mItem.isSelect());
        }
    }

    public void onEventMainThread(EventSelectCircleModel model) {
        // A non-empty matching id flips the button, which turns the posting row on because only an
        // unselected row posts its id; any other id, or an empty one, turns the button off.
        if (!TextUtils.isEmpty(model.getCircleId()) && mCircleModel.getId().equals(model.getCircleId())) {
            mSelectIBtn.setSelected(!mSelectIBtn.isSelected());
        } else {
            mSelectIBtn.setSelected(false);
        }
    }
}
