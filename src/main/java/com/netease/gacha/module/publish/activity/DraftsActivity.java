/*
 * Shows the saved drafts in a vertical RecyclerView. onCreate builds the action bar and the list,
 * then asks the DraftsPresenter created in initPresenter to load the drafts. setAdapter,
 * getRecyclerView and setBottomFootVisible are the public hooks through which the list and its
 * footer get filled and shown.
 */
package com.netease.gacha.module.publish.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.publish.presenter.DraftsPresenter;
import com.netease.gacha.module.publish.presenter.DraftsView;

public class DraftsActivity extends BaseActionBarActivity<DraftsView> {

    private RecyclerView recyclerView;
    private View bottomFoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        initRecyclerView();
        // Runs after initRecyclerView so that the RecyclerView and footer exist before loading
        // starts.
        presenter.loadDrafts();
    }

    private void initRecyclerView() {
        // The layout is set here, so the views exist only after initRecyclerView has run.
        setContentView(R.layout.activity_drafts);
        recyclerView = (RecyclerView) findViewById(R.id.rv_drafts);
        bottomFoot = findViewById(R.id.bottom_foot);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Shows the footer view when true and removes it from layout (GONE) when false.
     */
    public void setBottomFootVisible(boolean isVisible){
        bottomFoot.setVisibility(isVisible? View.VISIBLE:View.GONE);
    }

    private void initActionBar() {
        navigationBarContainer.setBackgroundResource(R.color.green_light_actionbar);
        navigationBar.setTitle(R.string.drafts);
        navigationBar.setTitleColor(getResources().getColor(R.color.black));
        navigationBar.setSepLineVisible(true);
    }

    public void setAdapter(LoadMoreAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    protected void initPresenter() {
        presenter = new DraftsPresenter(this);
    }

    public static void start(final Context context) {
        context.startActivity(new Intent(context, DraftsActivity.class));
    }
}
