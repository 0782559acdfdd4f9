/*
 * Lists the accounts another user follows, for the uid passed in the launching Intent. onCreate
 * reads that uid, builds the toolbar and list, shows a loading dialog, clears the presenter and
 * requests the first page. Further pages come from the scroll listener: when scrolling stops on
 * the last row and no load is in progress, it sets loadingMore and calls presenter.search(uid).
 * The presenter is expected to clear the flag through setLoadingMore and to drive the screen
 * through setAdapter, setBlankVisible and stopRefresh. A pull-down only hides the spinner again
 * and reloads nothing.
 */
package com.netease.gacha.module.userpage.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.gacha.R;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.userpage.presenter.CommentListContract;
import com.netease.gacha.module.userpage.presenter.OtherAttentionListPresenter;

/**
 * 其他用户的关注列表
 */
public class OtherAttentionListActivity extends BaseActionBarActivity<CommentListContract> {
    /**
     * Guards against overlapping page requests. It is set here before each search and stays true
     * until setLoadingMore(false) is called.
     */
    boolean loadingMore;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout blankView;
    /**
     * Holds the latest scroll state, copied from each onScrollStateChanged call.
     */
    private int scrollState;
    private int lastVisiblePosition;
    /**
     * Uid of the user whose follow list is shown. It comes from the launching Intent and is passed
     * unchanged to every presenter call.
     */
    private String uid;

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, and that null is then passed to
        // the presenter as is.
        uid = intent.getStringExtra("uid");
        initToolbar();
        initList();
        DialogUtil.showLoadingDialog(this);
        // The presenter is cleared before the first loadPage, so this load starts from an empty
        // state.
        presenter.clear();
        presenter.loadPage(uid, 0, 10);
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
        // Returns true without inflating anything, so the options menu has no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action_settings item is marked handled and nothing else is done; other items fall
        // through to the superclass.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void initToolbar() {
        navigationBarContainer.setBackgroundResource(R.color.green_light_actionbar);
        navigationBar.setTitle("TA的关注");
        navigationBar.setTitleTextStyle(Typeface.NORMAL);
        navigationBar.setTitleColor(getResources().getColor(R.color.black));
        navigationBar.setSepLineVisible(true);
        navigationBar.setLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button simply closes this activity.
                OtherAttentionListActivity.this.finish();
            }
        });
    }

    private void initList() {
        View rootView = getLayoutInflater().inflate(R.layout.activity_userpage_myattention_list, null);
        blankView = (LinearLayout) rootView.findViewById(R.id.attention_blank);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefreshlayout);
        refreshLayout.setColorSchemeResources(R.color.green_normal);
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down requests no data; the spinner is hidden as soon as it appears.
                stopRefresh();
            }
        });
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_userpage_myattention_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // This is the same LinearLayoutManager set just above, kept in a final local so the scroll
        // listener can reuse it without casting again.
        final LinearLayoutManager linearLayoutManager1 = (LinearLayoutManager) recyclerView
            .getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int itemCount = layoutManager.getChildCount();
                int totalCount = layoutManager.getItemCount();
                //未在加载更多时，滑到底部则加载下一页
                if (!isLoadingMore() && itemCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE
                    && lastVisiblePosition >= totalCount - 1) {
                    // The flag is raised before the request, so further idle stops at the bottom
                    // skip the search until the flag is reset.
                    setLoadingMore(true);
                    presenter.search(uid);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = linearLayoutManager1.findLastVisibleItemPosition();
            }
        });
        contentView.addView(rootView);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setBlankVisible(boolean isVisible) {
        // GONE removes the blank view from layout entirely; it is not just hidden.
        if (isVisible) {
            blankView.setVisibility(View.VISIBLE);
        } else {
            blankView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new OtherAttentionListPresenter(this);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void stopRefresh() {
        // There is no null check here; the call relies on initList having run in onCreate.
        refreshLayout.setRefreshing(false);
    }
}
