/*
 * Wraps a ChapterModel as a CHAPTER row of the series content list. It also carries two extras
 * that callers set after construction and read back through getters: the series id and whether the
 * viewer is the author. The chapter model itself is the data model.
 */
package com.netease.gacha.module.postdetail.viewholder.items;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.postdetail.model.ChapterModel;

public class ContentChapterViewHolderItem implements RecyclerItem{

    private ChapterModel mChapterModel;
    /**
     * Null until setSeriesId is called, because the constructor does not set it.
     */
    private String seriesId;
    /**
     * False unless setIsAuthor(true) is called.
     */
    private boolean isAuthor;

    public boolean isAuthor() {
        return isAuthor;
    }

    public void setIsAuthor(boolean isAuthor) {
        this.isAuthor = isAuthor;
    }

    public ContentChapterViewHolderItem(ChapterModel chapterModel) {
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
        return ContentViewItemType.CHAPTER;
    }

    public int getId() {
        // The id comes from the chapter's hashCode, so the chapter must be non-null.
        return mChapterModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mChapterModel;
    }
}
