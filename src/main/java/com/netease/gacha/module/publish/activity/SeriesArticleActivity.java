/*
 * Lists the series of one circle so the user can pick one to continue or start a new one. onCreate
 * reads the circle id and optional tag names from the Intent, shows a loading dialog and asks the
 * presenter to load the series. The presenter hands back holder types and items through
 * setSeriesItems and toggles the empty layout through setNoSeriesVisible. Pull-to-refresh repeats
 * the same load. The screen finishes when an EventPublishFinishedModel arrives, the event
 * SelectCirclePublishActivity posts after publishing a post.
 */
package com.netease.gacha.module.publish.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;

import com.netease.gacha.R;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.view.recycleview.MultiTypeAdapter;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.publish.model.EventPublishFinishedModel;
import com.netease.gacha.module.publish.presenter.SeriesArticlePresenter;
import com.netease.gacha.module.publish.presenter.SeriesArticleView;
import com.netease.gacha.module.publish.viewholder.SeriesArticleDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SeriesArticleActivity extends BaseActionBarActivity<SeriesArticleView> {

  private RecyclerView recyclerView;
  private View noSeriesLayout;
  private Button noSeriesButton;
  private SwipeRefreshLayout refreshLayout;
  /**
   * Read from the extra key "circleID"; SelectCirclePublishActivity uses "circleId", so the two
   * keys differ in case.
   */
  private String circleId;
  /**
   * Null when the screen is opened with start(), which passes no tags.
   */
  private ArrayList<String> tagNames;

  public String getCircleId() {
    return circleId;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    circleId = intent.getStringExtra("circleID");
    tagNames = intent.getStringArrayListExtra("tagNames");
    initActionBar();
    initViews();
    DialogUtil.showLoadingDialog(this);
    // The callback only stops the pull-to-refresh spinner.
    presenter.loadArticles(circleId, new SeriesArticlePresenter.LoadCallback() {
      @Override public void onFinished() {
        refreshLayout.setRefreshing(false);
      }
    });
  }

  @Override public void onResume() {
    super.onResume();
  }

  private void initActionBar() {
    navigationBarContainer.setBackgroundResource(R.color.green_light_actionbar);
    navigationBar.setTitle(R.string.select_series_to_continue);
    navigationBar.setTitleColor(getResources().getColor(R.color.black));
    navigationBar.setSepLineVisible(true);
    navigationBar.setLeftImageResource(R.drawable.ic_back_arrow);
    navigationBar.setLeftButtonClick(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });

    navigationBar.setRightText(R.string.new_build);
    navigationBar.setRightTextColor(R.color.selector_top_right_button);
    navigationBar.setRightButtonClick(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // With tags, opens NewSeriesActivity directly; with none or null, series creation is left
        // to the presenter. The empty-state button below makes the same choice.
        if (tagNames != null && tagNames.size() > 0) {
          NewSeriesActivity.startNew(v.getContext(), getCircleId(), tagNames);
        } else {
          presenter.createSeries();
        }
      }
    });
  }

  private void initViews() {
    // Inflated without a parent and attached to the base class's contentView at the end of this
    // method.
    View mainLayout = getLayoutInflater().inflate(R.layout.activity_series_article, null);
    recyclerView = (RecyclerView) mainLayout.findViewById(R.id.rv_serialize_article);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);

    SeriesArticleDividerItemDecoration decoration = new SeriesArticleDividerItemDecoration(this);
    recyclerView.addItemDecoration(decoration);

    refreshLayout = (SwipeRefreshLayout) mainLayout.findViewById(R.id.srl_serialize_article);
    refreshLayout.setColorSchemeResources(R.color.green_normal);
    refreshLayout.setEnabled(true);
    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        // Reloads the same circle id as the first load, with the same callback.
        presenter.loadArticles(circleId, new SeriesArticlePresenter.LoadCallback() {
          @Override public void onFinished() {
            refreshLayout.setRefreshing(false);
          }
        });
      }
    });

    noSeriesLayout = mainLayout.findViewById(R.id.layout_no_series);
    noSeriesButton = (Button) mainLayout.findViewById(R.id.btn_no_series);
    noSeriesButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (tagNames != null && tagNames.size() > 0) {
          NewSeriesActivity.startNew(v.getContext(), getCircleId(), tagNames);
        } else {
          presenter.createSeries();
        }
      }
    });

    contentView.addView(mainLayout);
  }

  public void setNoSeriesVisible(boolean isVisible) {
    if (isVisible) {
      noSeriesLayout.setVisibility(View.VISIBLE);
    } else {
      noSeriesLayout.setVisibility(View.GONE);
    }
  }

  /**
   * The first call builds a MultiTypeAdapter from both arguments. Later calls only refresh it,
   * ignoring the new arguments, so updates must change the first items list in place.
   */
  public void setSeriesItems(SparseArray<Class> holderDefinitions, List<RecyclerItem> items) {
    // Guards calls that arrive before initViews has set the list.
    if (recyclerView != null) {
      final RecyclerView.Adapter adapter = recyclerView.getAdapter();
      if (adapter != null && adapter instanceof MultiTypeAdapter) {
        adapter.notifyDataSetChanged();
      } else {
        MultiTypeAdapter multiTypeAdapter =
            new MultiTypeAdapter(this, holderDefinitions, items);
        recyclerView.setAdapter(multiTypeAdapter);
      }
    }
  }

  public void onEventMainThread(EventPublishFinishedModel event) {
    finish();
  }

  public static void start(Context context, String circleID) {
    Intent intent = new Intent(context, SeriesArticleActivity.class);
    intent.putExtra("circleID", circleID);
    context.startActivity(intent);
  }

  /**
   * The tag list decides which path the "new" buttons take.
   */
  public static void startWithTags(Context context, String circleID, ArrayList<String> tagsName) {
    Intent intent = new Intent(context, SeriesArticleActivity.class);
    intent.putExtra("circleID", circleID);
    intent.putExtra("tagNames", tagsName);
    context.startActivity(intent);
  }

  @Override protected void initPresenter() {
    presenter = new SeriesArticlePresenter(this);
  }
}
