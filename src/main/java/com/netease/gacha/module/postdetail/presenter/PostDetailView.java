package com.netease.gacha.module.postdetail.presenter;

public interface PostDetailView extends CommentListView{


    void onLoadComplete();

    void loadSeriesContent(String postDetail);
}
