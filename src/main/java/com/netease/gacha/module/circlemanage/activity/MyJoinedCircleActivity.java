/*
 * Shows the circles the user has joined as a vertical list that can be reordered by dragging.
 * onCreate builds the bar and the list, starts a load through the presenter and shows the refresh
 * spinner; the load listener hides the spinner when the presenter reports it is done. The
 * presenter hands rows to showCircles. Its first call creates the adapter, the divider and the
 * ItemTouchHelper; later calls only ask for a redraw. Rows start drags through onDragStart, and
 * the adapter reports item changes to the presenter.
 */
package com.netease.gacha.module.circlemanage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.SparseArray;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.itemtouchhelper.OnDragStartListener;
import com.netease.gacha.common.widget.AutoSwipeRefreshLayout;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.circlemanage.presenter.MyJoinedCircleContract;
import com.netease.gacha.module.circlemanage.presenter.MyJoinedCirclePresenter;
import com.netease.gacha.module.circlemanage.viewholder.MyJoinedCircleDividerItemDecoration;
import com.netease.gacha.module.circlemanage.viewholder.adapter.MyJoinedCircleAdapterWrapper;
import com.netease.gacha.module.circlemanage.viewholder.itemtouchhelper.MyJoinedCircleTouchHelpterCallback;

import java.util.List;

public class MyJoinedCircleActivity extends BaseActionBarActivity<MyJoinedCircleContract> implements OnDragStartListener {

  private ItemTouchHelper itemTouchHelper;

  private RecyclerView recyclerView;

  private AutoSwipeRefreshLayout swipeRefreshLayout;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    initActionBar();
    initRecyclerView();

    // The spinner is shown from code because pull-to-refresh is disabled below;
    // setRefreshing(false) in loadCircles hides it when loading ends.
    loadCircles();
    swipeRefreshLayout.autoRefresh();
  }


  private void initActionBar() {
    navigationBarContainer.setBackgroundResource(R.color.green_light_actionbar);
    navigationBar.setTitle(R.string.my_joined_circle_title);
    navigationBar.setTitleColor(getResources().getColor(R.color.black));
    navigationBar.setSepLineVisible(true);

    navigationBar.setLeftImageResource(R.drawable.ic_back_arrow);
    navigationBar.setLeftButtonClick(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });

    navigationBar.setRightImageResource(R.drawable.ic_add_circle);
    navigationBar.setRightButtonClick(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The add button leaves the list to the presenter, which opens the full circle list.
        presenter.openAllCircles();
      }
    });
  }


  private void initRecyclerView() {
    View v = getLayoutInflater().inflate(R.layout.activity_my_joined_circle, null);
    recyclerView = (RecyclerView) v.findViewById(R.id.rv_my_joined_circle);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    swipeRefreshLayout = (AutoSwipeRefreshLayout) v.findViewById(R.id.srl_my_joined_circle);
    swipeRefreshLayout.setColorSchemeResources(R.color.green_normal);
    // Disabled so the user cannot pull to refresh.
    swipeRefreshLayout.setEnabled(false);
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        loadCircles();
      }
    });
    contentView.addView(v);
  }

  @Override public void onResume() {
    super.onResume();
  }

  public void showCircles(SparseArray<Class> viewClasses, List<RecyclerItem> itemList) {
    if(recyclerView != null){
      RecyclerView.Adapter adapter = recyclerView.getAdapter();
      // A null adapter also fails the instanceof test, so the first call always builds the
      // wrapper.
      if(adapter == null || !(adapter instanceof MyJoinedCircleAdapterWrapper)){
        // The activity is passed as the OnDragStartListener, so row drags come back to
        // onDragStart.
        MyJoinedCircleAdapterWrapper adapterWrapper = new MyJoinedCircleAdapterWrapper(this, viewClasses, itemList, this);
        recyclerView.setAdapter(adapterWrapper);
        // Added only here, on the first call, so repeated loads do not stack extra dividers.
        recyclerView.addItemDecoration(new MyJoinedCircleDividerItemDecoration(this));
        adapterWrapper.setOnItemChangeListener(presenter);

        MyJoinedCircleTouchHelpterCallback callback = new MyJoinedCircleTouchHelpterCallback(adapterWrapper);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
      } else {
        // The new viewClasses and itemList are not passed on; only a redraw of the existing
        // adapter is requested.
        adapter.notifyDataSetChanged();
      }
    }
  }

  public void loadCircles() {
    presenter.loadCircles(new MyJoinedCirclePresenter.LoadFinishListener() {
      @Override public void onFinished() {
        swipeRefreshLayout.setRefreshing(false);
      }
    });
  }


  @Override protected void initPresenter() {
    presenter = new MyJoinedCirclePresenter(this);
  }


  @Override public void onDragStart(RecyclerView.ViewHolder viewHolder) {
    // itemTouchHelper is set only when showCircles first builds the adapter, and rows exist only
    // after that.
    itemTouchHelper.startDrag(viewHolder);
  }


  public static void start(Context context) {
    Intent intent = new Intent(context, MyJoinedCircleActivity.class);
    context.startActivity(intent);
  }
}
