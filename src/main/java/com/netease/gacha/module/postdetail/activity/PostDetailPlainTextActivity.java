/*
 * Opens the detail screen for a plain-text post on the shared post-detail base activity. onCreate
 * passes the launching intent to SpreadIdHandler.trackSpread, builds the navigation bar and views,
 * then asks the presenter to load data. The two start methods differ only in whether they add the
 * "isScrollToComment" extra beside the "post" extra.
 */
package com.netease.gacha.module.postdetail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.gacha.common.callback.SpreadIdHandler;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.postdetail.presenter.PostDetailPlainTextPresenter;
import com.netease.gacha.module.postdetail.presenter.PostDetailPlainTextPresenterImpl;

public class PostDetailPlainTextActivity extends PostDetailBaseActivity<PostDetailPlainTextPresenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpreadIdHandler.trackSpread(getIntent());

        initNavigationBar();
        initViews();
        // Called only after the views are built.
        presenter.loadData();
    }

    @Override
    protected void initNavigationBar() {
        super.initNavigationBar();
    }

    protected void initListeners() {

    }

    @Override
    protected void refreshContent() {
        // This screen shows nothing beyond the content the base screen draws.
    }

    public static void start(Context context,CirclePostModel post,boolean isScrollToComment){
        Intent intent = new Intent(context, PostDetailPlainTextActivity.class);
        intent.putExtra("post", post);
        intent.putExtra("isScrollToComment", isScrollToComment);
        context.startActivity(intent);
    }

    /**
     * Omits "isScrollToComment", so the screen falls back to its default for that key.
     */
    public static void start(Context context,CirclePostModel post){
        Intent intent = new Intent(context,PostDetailPlainTextActivity.class);
        intent.putExtra("post", post);
        context.startActivity(intent);
    }

    @Override
    protected void initPresenter() {
        // Supplies the presenter that onCreate relies on for loadData.
        presenter  = new PostDetailPlainTextPresenterImpl(this);
    }
}
