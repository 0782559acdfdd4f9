/*
 * Shows a row of three fixed entry buttons on the discovery page. inflate finds each button
 * container, caches its label and icon, and attaches a click handler that logs a tracking event
 * and opens a set screen. refresh only changes the labels and icons, using a list of
 * DiscoveryButtonModel. The click targets are fixed per slot, whatever the list holds: the first
 * opens the illustration rank list, the second PopularActivity and the third SubjectActivity.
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
import com.netease.gacha.module.discovery.activity.IllustrationRankListActivity;
import com.netease.gacha.module.discovery.activity.PopularActivity;
import com.netease.gacha.module.discovery.activity.SubjectActivity;
import com.netease.gacha.module.discovery.model.DiscoveryButtonModel;

import java.util.List;

@LayoutId(layoutId = R.layout.item_discovery_three_button)
public class DiscoveryThreeButtonViewHolder extends BaseViewHolder {

    private TextView mTxtHotArticleName1; // 热门


    private ImageView mImgHotArticle1;

    private TextView mTxtHotArticleName2; // 原创作者

    private ImageView mImgHotArticle2;

    private TextView mTxtHotArticleName3; // 热门专题

    private ImageView mImgHotArticle3;

    public DiscoveryThreeButtonViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Set by refresh; the click handlers never read it, so their targets do not depend on the
     * bound data.
     */
    private List<DiscoveryButtonModel> lists;

    @Override
    public void inflate() {
        View view1 = view.findViewById(R.id.view_discovery_image_text1);
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every slot logs under the same event id and discover category; only the third id
                // tells the slots apart.
                TrackUtil.trackEventByIds(R.string.track_eventId_click_channel_pic, R.string
                        .track_category_discover, R.string.track_eventId_click_channel_pic_rank);
                IllustrationRankListActivity.start(view.getContext());
            }
        });
        // Each slot layout reuses the ids tv_hot_text and iv_hot_img, so the lookups go through
        // that slot's container rather than the root view.
        mTxtHotArticleName1 = (TextView) view1.findViewById(R.id.tv_hot_text);
        mImgHotArticle1 = (ImageView) view1.findViewById(R.id.iv_hot_img);
        View view2 = view.findViewById(R.id.view_discovery_image_text2);
        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.trackEventByIds(R.string.track_eventId_click_channel_pic, R.string
                        .track_category_discover, R.string.track_eventId_click_channel_pic_writer);
                PopularActivity.launch(v.getContext(), 2);
            }
        });
        mTxtHotArticleName2 = (TextView) view2.findViewById(R.id.tv_hot_text);
        mImgHotArticle2 = (ImageView) view2.findViewById(R.id.iv_hot_img);
        View view3 = view.findViewById(R.id.view_discovery_image_text3);
        view3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.trackEventByIds(R.string.track_eventId_click_channel_pic, R.string
                        .track_category_discover, R.string.track_eventId_click_subject);
                SubjectActivity.launch(v.getContext(), 2);
            }
        });
        mTxtHotArticleName3 = (TextView) view3.findViewById(R.id.tv_hot_text);
        mImgHotArticle3 = (ImageView) view3.findViewById(R.id.iv_hot_img);
    }

    @Override
    public void refresh(RecyclerItem item) {
        // Unchecked cast: a non-list data model throws ClassCastException here, while the element
        // type is only checked when items are read.
        lists = (List<DiscoveryButtonModel>) item.getDataModel();
        // A null list, or any list that does not hold exactly three items, is ignored, so a
        // recycled row keeps the labels and icons of its previous bind; list order maps straight
        // to slot order.
        if (lists != null && lists.size() == 3) {
            //第一个
            mTxtHotArticleName1.setText(lists.get(0).getText());
            mImgHotArticle1.setImageResource(lists.get(0).getIconID());
            //第二个
            mTxtHotArticleName2.setText(lists.get(1).getText());
            mImgHotArticle2.setImageResource(lists.get(1).getIconID());
            //第三个
            mTxtHotArticleName3.setText(lists.get(2).getText());
            mImgHotArticle3.setImageResource(lists.get(2).getIconID());
        }
    }
}
