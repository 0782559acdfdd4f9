/*
 * Binds the header of a series contents page: a horizontal row of tags led by the circle name, the
 * series abstract, and a latest-update row. refresh reads a SeriesContentModel from the item,
 * rebuilds the tags through fillTags, then shows or hides the abstract and update rows according
 * to the model. A click on the update row records the latest chapter in the user database, posts a
 * ChapterEvent and opens that chapter's detail page, using the model stored by the last refresh.
 */
package com.netease.gacha.module.postdetail.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.TimeUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.mycircles.activity.MyCircleActivity;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.postdetail.event.ChapterEvent;
import com.netease.gacha.module.postdetail.model.ChapterModel;
import com.netease.gacha.module.postdetail.model.SeriesContentModel;
import com.netease.gacha.module.tag.activity.TagResultActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@LayoutId(layoutId = R.layout.item_content_digest)
public class ContentDigestViewHolder extends BaseViewHolder {

    private TextView mRemark;
    private TextView mSeriesHit;
    private TextView mSeriesDigest;
    private TextView mSeriesDate;//日期
    private ImageView mSeriesImg;
    private LinearLayout mTagGroup;
    private LinearLayout abstractLay; // 简介
    private HorizontalScrollView mTagHorizontalScrollView;
    private RelativeLayout mUpdateLay; // 更新
    private SeriesContentModel mSeriesContentModel;

    /**
     * True when fillTags put the circle name first, so the tag at index 0 is styled differently
     * and opens the circle page instead of a tag search.
     */
    private boolean hasCircle;

    public ContentDigestViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * inflate with view handle
     */
    @Override
    public void inflate() {
        mRemark = (TextView) view.findViewById(R.id.remark_text);
        mSeriesHit = (TextView) view.findViewById(R.id.series_hit);
        mSeriesDigest = (TextView) view.findViewById(R.id.series_digest);
        mSeriesDate = (TextView) view.findViewById(R.id.series_date);
        mSeriesImg = (ImageView) view.findViewById(R.id.series_img);
        mTagGroup = (LinearLayout) view.findViewById(R.id.tag_group);
        abstractLay = (LinearLayout)view.findViewById(R.id.abstract_lay);
        mTagHorizontalScrollView=(HorizontalScrollView) view.findViewById(R.id.tag_horizontal_view);

        mUpdateLay = (RelativeLayout) view.findViewById(R.id.update_lay);
        mUpdateLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SessionCache.getUserDb() != null){
                    // Stores the same series-to-chapter record that chapter rows read when
                    // deciding to color a row blue.
                    SessionCache.getUserDb().setLatestChapter(mSeriesContentModel.getSerialID(), mSeriesContentModel.getLatestChapterId());
                }
                // The event carries a model holding only the chapter id, since the full chapter
                // data is not available here.
                ChapterModel chapterModel = new ChapterModel();
                chapterModel.setId(mSeriesContentModel.getLatestChapterId());
                EventBus.getDefault().post(new ChapterEvent(chapterModel));
                PostDetailAllActivity.start(itemView.getContext(), mSeriesContentModel.getLatestChapterId());
                TrackUtil.trackEventByIds(R.string.track_category_postdetail,R.string.track_eventId_seriesContent,R.string.track_eventId_seriesdetail_read_recently);
            }
        });
    }

    /**
     * 刷新
     *
     * @param recyclerItem
     */
    @Override
    public void refresh(RecyclerItem recyclerItem) {
        mSeriesContentModel = (SeriesContentModel) recyclerItem.getDataModel();

        // With no model the holder returns before touching any view, so it keeps whatever the
        // previous bind showed.
        if (mSeriesContentModel == null) {
            return;
        }
        fillTags();

        if (!StringUtil.isEmpty(mSeriesContentModel.getDigest())) {
            mRemark.setText(mSeriesContentModel.getDigest());
            abstractLay.setVisibility(View.VISIBLE);
        } else {
            abstractLay.setVisibility(View.GONE);
        }

        // An empty latest chapter title hides the whole update row; otherwise the label text and
        // the end marker image depend on whether the series is finished.
        if (StringUtil.isEmpty(mSeriesContentModel.getLatestChapterTitle())) {
            mUpdateLay.setVisibility(View.GONE);
        } else {
            if (mSeriesContentModel.isEnd()) {
                mSeriesImg.setVisibility(View.VISIBLE);
                mSeriesHit.setText("最终章 ");
            } else {
                mSeriesImg.setVisibility(View.GONE);
                mSeriesHit.setText("最近更新 ");
            }
            mSeriesDate.setText(TimeUtil.formatTime(mSeriesContentModel.getLatestChapterTime()));
            mSeriesDigest.setText(mSeriesContentModel.getLatestChapterTitle());
            mUpdateLay.setVisibility(View.VISIBLE);
        }
    }

    protected void fillTags() {
        // Works on a copy so inserting the circle name does not change the model's own tag list.
        List<String> tags = new ArrayList<String>();
        if (mSeriesContentModel.getTagNames() != null) {
            // Collections.copy requires a destination at least as long as the source, so the list
            // is first padded with that many nulls and then overwritten element by element.
            Collections.addAll(tags, new String[mSeriesContentModel.getTagNames().size()]);
            Collections.copy(tags, mSeriesContentModel.getTagNames());
        }

        hasCircle = false;
        if (!StringUtil.isEmpty(mSeriesContentModel.getCircleName())) {
            hasCircle = true;
            if (tags == null) {
                tags = new ArrayList<String>();
            }
            // The circle name goes to index 0, so tags ["a", "b"] with circle "C" become ["C",
            // "a", "b"].
            tags.add(0, mSeriesContentModel.getCircleName());
        }
        // Old tag views are cleared first because a recycled holder would otherwise append to the
        // previous item's tags.
        mTagGroup.removeAllViews();
        // With no tags and no circle name the whole scroll view is hidden.
        if (tags != null && tags.size() > 0) {
            mTagHorizontalScrollView.setVisibility(View.VISIBLE);
            for (int i = 0; i < tags.size(); i++) {
                // tagName is final so each click listener below captures its own tag.
                final String tagName = tags.get(i);
                TextView tagText = (TextView) LayoutInflater.from(view.getContext()).inflate(R.layout.tag_item_view, null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each tag gets a 13dp left margin and the last also gets a 13dp right margin, so
                // in ["C", "a", "b"] only "b" has space on both sides.
                if(i!=tags.size()-1){
                    layoutParams.setMargins(ScreenUtil.dpToPx(13.0F),0,0,0);
                }else{
                    layoutParams.setMargins(ScreenUtil.dpToPx(13.0F),0,ScreenUtil.dpToPx(13.0F),0);
                }
                tagText.setLayoutParams(layoutParams);
                tagText.setText(tagName);
                if (i == 0 && hasCircle) {
                    tagText.setTextColor(ResourceUtil.getColor(R.color.circle_tag));
                    tagText.setBackgroundDrawable(ResourceUtil.getDrawable(R.drawable.selector_series_tag_check));
                    tagText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The circle id is read at click time, from the model that the latest
                            // refresh stored.
                            MyCircleActivity.start(v.getContext(), mSeriesContentModel.getCircleID());
                        }
                    });
                } else {
                    tagText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TagResultActivity.start(mTagGroup.getContext(), tagName);
                        }
                    });
                }
                mTagGroup.addView(tagText);
            }
        } else {
            mTagHorizontalScrollView.setVisibility(View.GONE);
        }
    }

}
