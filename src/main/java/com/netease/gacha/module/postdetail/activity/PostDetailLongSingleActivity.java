/*
 * Opens the detail screen for a single long post, built on the shared post-detail base activity
 * with its own presenter. onCreate sets up the navigation bar and views, then asks the presenter
 * to load data. The static start methods pass the post under the "post" extra, plus an optional
 * "isScrollToComment" flag.
 */
package com.netease.gacha.module.postdetail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.postdetail.presenter.PostDetailLongSinglePresenter;
import com.netease.gacha.module.postdetail.presenter.PostDetailLongSinglePresenterImpl;

public class PostDetailLongSingleActivity extends PostDetailBaseActivity<PostDetailLongSinglePresenter>{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initNavigationBar();
        initViews();
        // The presenter comes from initPresenter. Loading is requested last, after the bar and
        // views exist.
        presenter.loadData();
    }

    @Override
    protected void initNavigationBar() {
        super.initNavigationBar();
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    protected void initListeners() {
    }

    @Override
    protected void refreshContent() {
        // This screen shows nothing beyond the content the base screen draws.
    }

    public static void start(Context context,CirclePostModel post,boolean isScrollToComment){
        Intent intent = new Intent(context,PostDetailLongSingleActivity.class);
        intent.putExtra("post", post);
        intent.putExtra("isScrollToComment", isScrollToComment);
        context.startActivity(intent);
    }
    /**
     * Leaves out the "isScrollToComment" extra, so the screen falls back to whatever default it
     * reads for that key.
     */
    public static void start(Context context,CirclePostModel post){
        Intent intent = new Intent(context,PostDetailLongSingleActivity.class);
        intent.putExtra("post", post);
        context.startActivity(intent);
    }

    @Override
    protected void initPresenter() {
        // Creates the presenter that onCreate's loadData call depends on.
        presenter  = new PostDetailLongSinglePresenterImpl(this);
    }
}
