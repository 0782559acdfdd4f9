/*
 * Shows two entry buttons whose labels, icons and click targets come from a two-item
 * DiscoveryButtonModel list. refresh stores the list and fills both slots. At click time each
 * handler looks at the first item's icon to decide whether the row is the article or the cos
 * variant. It then logs a matching tracking event and opens PopularActivity or SubjectActivity
 * with that variant's type code. The handlers read the stored list, so clicks need an earlier
 * refresh with a non-null, non-empty list.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.activity.PopularActivity;
import com.netease.gacha.module.discovery.activity.SubjectActivity;
import com.netease.gacha.module.discovery.model.DiscoveryButtonModel;

import java.util.List;

@LayoutId(layoutId = R.layout.item_discovery_two_button)
public class DiscoveryTwoButtonViewHolder extends BaseViewHolder {

    private TextView mTxtHotArticleName1; // 热门文章
    private ImageView mImgHotArticle1;

    private TextView mTxtHotArticleName2; // 热门专题
    private ImageView mImgHotArticle2;

    public DiscoveryTwoButtonViewHolder(View itemView) {
        super(itemView);
    }

    private List<DiscoveryButtonModel> lists;

    @Override
    public void inflate() {
        View view1 = view.findViewById(R.id.view_discovery_image_text1);
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Worked case: if the first item's icon is ic_article_popularity_writer, type is 1
                // and the article channel event is logged; any other icon gives type 3 and the cos
                // channel event.
                int type;
                if(lists.get(0).getIconID() == R.drawable.ic_article_popularity_writer) {
                    type = 1;
                    TrackUtil.trackEventByIds(R.string.track_eventId_click_channel_article,
                            R.string.track_category_discover,
                            R.string.track_eventId_click_hot_article_writer);
                } else {
                    type = 3;
                    TrackUtil.trackEventByIds(R.string.track_eventId_click_channel_cos,
                            R.string.track_category_discover,
                            R.string.track_eventId_click_hot_cos_writer);
                }
                PopularActivity.launch(v.getContext(), type);
            }
        });
        mTxtHotArticleName1 = (TextView) view1.findViewById(R.id.tv_hot_text);
        mImgHotArticle1 = (ImageView) view1.findViewById(R.id.iv_hot_img);

        View view2 = view.findViewById(R.id.view_discovery_image_text2);
        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int type;
                // Same test on the first item as the other button, not on this slot's own item, so
                // both buttons always agree on the variant.
                if(lists.get(0).getIconID() == R.drawable.ic_article_popularity_writer) {
                    type = 1;
                    TrackUtil.trackEventByIds(R.string.track_gdandetail_from_discovery,
                            R.string.track_eventId_click_channel_article,
                            R.string.track_eventId_click_subject);
                } else {
                    type = 3;
                    TrackUtil.trackEventByIds(R.string.track_gdandetail_from_discovery,
                            R.string.track_eventId_click_channel_cos,
                            R.string.track_eventId_click_subject);
                }
                SubjectActivity.launch(v.getContext(), type);
            }
        });
        mTxtHotArticleName2 = (TextView) view2.findViewById(R.id.tv_hot_text);
        mImgHotArticle2 = (ImageView) view2.findViewById(R.id.iv_hot_img);
    }

    @Override
    public void refresh(RecyclerItem item) {
        // Assigned before the size check, so the click handlers see the new list even when the
        // labels are left as they were.
        lists = (List<DiscoveryButtonModel>) item.getDataModel();
        // Only a list of exactly two items is shown; null or any other size leaves the previous
        // labels and icons in place.
        if (lists != null && lists.size() == 2) {
            //第一个, 热门文章
            mTxtHotArticleName1.setText(lists.get(0).getText());
            mImgHotArticle1.setImageResource(lists.get(0).getIconID());
            //第二个，热门专题
            mTxtHotArticleName2.setText(lists.get(1).getText());
            mImgHotArticle2.setImageResource(lists.get(1).getIconID());
        }
    }
}
