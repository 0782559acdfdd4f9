/*
 * Builds an action-bar screen holding a pull-to-refresh list, a blank placeholder and a footer,
 * and hands control to a presenter created in initPresenter. onCreate sets up the bar and the
 * content, shows a loading dialog, then asks the presenter to set up the adapter and load data. It
 * does this in that order, so the RecyclerView already exists when setAdapter is called.
 * Pull-to-refresh calls presenter.refresh, and a scroll that settles on the last item calls
 * presenter.loadMore. Touches reaching the list are consumed while presenter.isLoading is true.
 * The presenter reports back through setAdapter, stopRefreshing, setBlankVisible and
 * setBottomFootVisible.
 */
package com.netease.gacha.module.userpage.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.gacha.R;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.userpage.presenter.MyFansListPresenter;
import com.netease.gacha.module.userpage.presenter.SettingsContract;

public class MyFansListActivity extends BaseActionBarActivity<SettingsContract> {
    private RecyclerView recyclerView;
    /**
     * Latest scroll state from the listener; it is written and read only inside that same
     * callback.
     */
    private int scrollState;
    /**
     * Adapter position of the last visible row. It is refreshed on every scroll and compared with
     * the last item position when scrolling stops.
     */
    private int lastVisiblePosition;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout blankView;
    private View bottomFoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        initContentView();
        // The dialog is shown before any loading starts; this class never dismisses it itself.
        DialogUtil.showLoadingDialog(this);
        // The adapter is set up and the first page loaded once, at creation.
        presenter.setupAdapter();
        presenter.loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so no menu items are added.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action_settings item is consumed without doing anything; every other item goes to
        // the base class.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initActionBar() {
        navigationBarContainer.setBackgroundResource(R.color.green_light_actionbar);
        navigationBar.setTitle("\u6211\u7684\u7c89\u4e1d");
        navigationBar.setTitleTextStyle(Typeface.NORMAL);
        navigationBar.setTitleColor(getResources().getColor(R.color.black));
        navigationBar.setSepLineVisible(true);
        navigationBar.setLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left navigation button simply closes this activity.
                MyFansListActivity.this.finish();
            }
        });
    }

    private void initContentView() {
        // Inflated with a null parent, so the root's layout params from the XML are not applied;
        // the view is added to contentView at the end.
        final View view = getLayoutInflater().inflate(R.layout.activity_userpage_myfans_list, null);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout_my_fans);
        swipeRefreshLayout.setColorSchemeResources(R.color.green_normal);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener()
                {
                    @Override
                    public void onRefresh() {
                        presenter.refresh();
                    }
                }
        );
        bottomFoot = view.findViewById(R.id.bottom_foot);
        blankView = (LinearLayout) view.findViewById(R.id.myfans_blank);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_userpage_myfans_list);

        LinearLayoutManager manager = new LinearLayoutManager(MyFansListActivity.this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        // Same instance as manager, held in a final local so the scroll listener can query it
        // directly.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes touches that reach the RecyclerView itself, so it does
                // not scroll while a load is running. Returning false lets it handle them
                // normally.
                return presenter.isLoading();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int totalItemCount = layoutManager.getChildCount();
                int loadMorePosition = layoutManager.getItemCount() - 1;
                // Requests the next page only when the scroll has settled and the last adapter
                // item is visible. For example, with 10 items loadMorePosition is 9, so reaching
                // row 9 calls loadMore. An empty list has no children and never triggers it. Each
                // stop at the bottom calls loadMore again.
                if (totalItemCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition >= loadMorePosition) {
                    presenter.loadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
            }
        });

        // The built layout goes into contentView from the base activity.
        contentView.addView(view);
    }

    public void setBottomFootVisible(boolean visible) {
        bottomFoot.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void stopRefreshing() {
        // The null check covers calls made before initContentView has run.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public void setBlankVisible(boolean visible) {
        // Hidden means GONE, so the placeholder takes no space in the layout.
        if (visible) {
            blankView.setVisibility(View.VISIBLE);
        } else {
            blankView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new MyFansListPresenter(this);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

}
