/*
 * Subtitle row that shows its empty-list text only while a stored flag is true. The flag starts as
 * whether SessionCache holds no active circles when the holder is built, then changes only through
 * EventRefreshPermanentSubtitle events received while attached; each bind through refresh
 * reapplies the stored flag.
 */
package com.netease.gacha.module.circlemanage.viewholder;

import android.view.View;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.circlemanage.model.EventRefreshPermanentSubtitle;

import de.greenrobot.event.EventBus;

@LayoutId(layoutId = R.layout.item_permanent_circle_subtitle)
public class PermanentCircleSubtitileViewHolder extends BaseViewHolder {

    private TextView mTv_no_active_circle;
    private boolean mShowBlankText;

    public PermanentCircleSubtitileViewHolder(View view) {
        super(view);
        // Registered only while the item view is attached to a window.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                EventBus.getDefault().register(PermanentCircleSubtitileViewHolder.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(PermanentCircleSubtitileViewHolder.this);
            }
        });
        // Read once at construction: an empty active list gives true, any entries give false;
        // later changes in SessionCache arrive only as events.
        mShowBlankText = SessionCache.getActiveCircles().size() <= 0 ? true : false;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void inflate() {
        // Both refresh and the event handler need this view found first.
        mTv_no_active_circle = (TextView) view.findViewById(R.id.tv_no_active_circle);
    }

    @Override
    public void refresh(RecyclerItem item) {
        refreshSubtitle(mShowBlankText);
    }

    /**
     * 更新subtitle
     *
     * @param showSubtitleBlank true显示
     *                          false隐藏
     */
    private void refreshSubtitle(boolean showSubtitleBlank) {
        mTv_no_active_circle.setVisibility(showSubtitleBlank ? View.VISIBLE : View.GONE);
    }

    /**
     * EventBus runs this onEventMainThread handler on the main thread, so setting visibility is
     * allowed; storing the flag lets later binds keep it.
     */
    public void onEventMainThread(EventRefreshPermanentSubtitle event) {
        mShowBlankText = event.isShowSubtitleBlank();
        refreshSubtitle(mShowBlankText);
    }
}
