/*
 * Wraps a ChapterModel as a POST_DETAIL_CHAPTER row, with a series id that callers set after
 * construction. Unlike the content chapter item, it has no author flag.
 */
package com.netease.gacha.module.postdetail.viewholder.items;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.postdetail.model.ChapterModel;

public class PostDetailChapterViewHolderItem implements RecyclerItem {

    private ChapterModel mChapterModel;
    /**
     * Null until setSeriesId is called.
     */
    private String seriesId;

    public PostDetailChapterViewHolderItem(ChapterModel chapterModel) {
        mChapterModel = chapterModel;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    @Override
    public int getViewType() {
        return ViewItemType.POST_DETAIL_CHAPTER;
    }

    public int getId() {
        // A null chapter throws here.
        return mChapterModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mChapterModel;
    }

}
