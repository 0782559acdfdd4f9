/*
 * Shows the list of series for one circle, with pull-to-refresh, a new-series button in the action
 * bar and an empty-state layout with its own button. onCreate reads the circle id from the
 * launching intent and builds the action bar and the content views. onResume asks the presenter
 * for the list, passing a SeriesLoadCallback bound to this activity. showSeriesList and
 * setNoSeriesVisible are the public entry points for updating the list and the empty state. Both
 * rely on views that exist only after initView has run inside onCreate.
 */
package com.netease.gacha.module.publish.article.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.DisplayUtil;
import com.netease.gacha.common.view.recycleview.MultiTypeAdapter;
import com.netease.gacha.common.view.recycleview.RecycleItem;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.publish.article.presenter.ISeriesArticlePresenter;
import com.netease.gacha.module.publish.article.presenter.SeriesArticlePresenter;
import com.netease.gacha.module.publish.article.viewholder.SeriesArticleDividerItemDecoration;

import java.util.List;

public class SeriesArticleActivity extends BaseActionBarActivity<ISeriesArticlePresenter> {
    String circleId;
    SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private Button noSeriesButton;
    private View noSeriesLayout;

    public String getCircleId() {
        return circleId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the intent carries no "circleID" extra; the value is passed unchanged to every
        // list load in onResume.
        circleId = getIntent().getStringExtra("circleID");
        initActionBar();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not just once, so the list is requested again
        // whenever a screen opened from here is closed. Each load gets a fresh callback bound to
        // this activity.
        presenter.loadSeriesList(circleId, new SeriesLoadCallback(this));
    }

    private void initActionBar() {
        actionBarLayout.setBackgroundResource(R.color.green_light_actionbar);

        // Title
        actionBar.setTitle(R.string.select_series_to_continue);
        actionBar.setTitleColor(getResources().getColor(R.color.black));
        actionBar.setSepLineVisible(true);
        // 13dp converted to pixels, used only as the right button's end margin; the other margins
        // below are raw pixel values of 5, not dp.
        int rightMargin = DisplayUtil.dp2px(13);

        // LeftView
        ImageView leftView = new ImageView(this);
        leftView.setImageResource(R.drawable.ic_back_arrow);
        leftView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        FrameLayout frameLayout = new FrameLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(5, 5, 5, 5);
        frameLayout.addView(leftView, params);
        actionBar.setLeftView(frameLayout);
        actionBar.setBackButtonClick(new SeriesBackClickListener(this));

        // RightView
        TextView rightView = new TextView(this);
        rightView.setText(R.string.new_series);
        rightView.setTextColor(getResources().getColor(R.color.selector_top_right_button));
        rightView.setOnClickListener(new NewSeriesClickListener(this));

        frameLayout = new FrameLayout(this);
        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(5, 5, rightMargin, 5);
        frameLayout.addView(rightView, params);
        actionBar.setRightView(frameLayout);
    }

    private void initView() {
        View view = (View) getLayoutInflater().inflate(R.layout.activity_series_article, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_serialize_article);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new SeriesArticleDividerItemDecoration(this));

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_serialize_article);
        refreshLayout.setColorSchemeResources(R.color.green_normal);
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));

        noSeriesLayout = view.findViewById(R.id.layout_no_series);
        noSeriesButton = (Button) view.findViewById(R.id.btn_no_series);
        noSeriesButton.setOnClickListener(new NoSeriesClickListener(this));

        contentLayout.addView(view);
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden empty-state layout takes no space. It must not
     * be called before initView, since noSeriesLayout is assigned there.
     */
    public void setNoSeriesVisible(boolean visible) {
        if (visible) noSeriesLayout.setVisibility(View.VISIBLE);
        else noSeriesLayout.setVisibility(View.GONE);
    }

    /**
     * The first call builds a MultiTypeAdapter from both arguments. Later calls ignore both
     * arguments and only notify the existing adapter, so new data appears only if it was written
     * into the same list instance the adapter was built with. Calls made before initView are
     * dropped by the null check.
     */
    public void showSeriesList(SparseArray<Class> typeInstances, List<RecycleItem> recycler) {
        if (recyclerView == null) return;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || !(adapter instanceof MultiTypeAdapter))
        {
            MultiTypeAdapter typeAdapter = new MultiTypeAdapter(this, typeInstances, recycler);
            recyclerView.setAdapter(typeAdapter);
        }
        else
        {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new SeriesArticlePresenter(this);
    }
}
