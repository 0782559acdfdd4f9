package com.netease.gacha.module.postdetail.presenter;

public interface PostDetailView extends CommentListView{


    void onLoadComplete();

    void onPostLoaded(String postDetail);
}
