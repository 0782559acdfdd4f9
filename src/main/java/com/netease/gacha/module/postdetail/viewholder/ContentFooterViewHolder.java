/*
 * Binds the footer row of a series contents list: each refresh installs a click listener that
 * opens SeriesChaptersActivity with the bound SeriesContentModel under the "data" extra and
 * records a tracking event.
 */
package com.netease.gacha.module.postdetail.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.gacha.R;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.postdetail.activity.SeriesChaptersActivity;
import com.netease.gacha.module.postdetail.model.SeriesContentModel;

@LayoutId(layoutId = R.layout.item_content_footer)
public class ContentFooterViewHolder extends BaseViewHolder {

    private LinearLayout mLlFooter;

    public ContentFooterViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * inflate with view handle
     */
    @Override
    public void inflate() {
        mLlFooter = (LinearLayout) view.findViewById(R.id.ll_footer);
    }

    /**
     * 刷新
     *
     * @param recyclerItem
     */
    @Override
    public void refresh(RecyclerItem recyclerItem) {

        final SeriesContentModel model = (SeriesContentModel) recyclerItem.getDataModel();
        // The listener is replaced on every refresh and captures this bind's model, so a recycled
        // holder always opens the series it currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(view.getContext(), SeriesChaptersActivity.class);
                // The whole model goes in the "data" extra, so the chapters screen reads it back
                // under that key.
                intent.putExtra("data", model);
                view.getContext().startActivity(intent);
                TrackUtil.trackEventByIds(R.string.track_category_postdetail,R.string.track_eventId_subscribe_series,R.string.track_eventId_goto_all_serieschapter);
            }
        });
    }

}
