/*
 * Extends the comment list contract with opening and loading series content.
 */
package com.netease.gacha.module.postdetail.presenter;

public interface PostDetailView extends CommentListView{


    void openSeriesContent();

    void loadSeriesContent(String seriesId);
}
