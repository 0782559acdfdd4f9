/*
 * Lists another user's fans, for the uid taken from the launching Intent. onCreate builds the
 * toolbar and list, shows a loading dialog, and calls the presenter's reset and then
 * unfollow(uid). After that the view forwards two gestures to the presenter: a pull-down calls
 * block(uid), and a scroll that stops on the last row calls follow(uid). The presenter answers
 * through setAdapter, setBlankVisible and stopRefresh. The two scroll callbacks share scrollState
 * and lastVisiblePosition.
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
import com.netease.gacha.module.userpage.presenter.OtherFansListPresenter;
import com.netease.gacha.module.userpage.presenter.ShareContract;

/**
 * 其他用户的粉丝列表
 */
public class OtherFansListActivity extends BaseActionBarActivity<ShareContract> {
    private RecyclerView recyclerView;
    /**
     * Latest scroll state, copied in onScrollStateChanged and then tested in the same call.
     */
    private int scrollState;
    private int lastVisiblePosition;
    /**
     * Uid taken from the Intent's "uid" extra. It is null if the caller left that extra out, and
     * it is passed unchanged to each presenter call.
     */
    private String uid;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout blankView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        uid = intent.getStringExtra("uid");
        initToolbar();
        initView();
        DialogUtil.showLoadingDialog(this);
        // reset runs before the first unfollow(uid), so that request starts from a reset
        // presenter.
        presenter.reset();
        presenter.unfollow(uid);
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
        // Returns true without inflating a menu, so the options menu is empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // action_settings is consumed with no action; every other item goes to the superclass.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void initToolbar() {
        navigationBarContainer.setBackgroundResource(R.color.green_light_actionbar);
        navigationBar.setTitle("TA的粉丝");
        navigationBar.setTitleTextStyle(Typeface.NORMAL);
        navigationBar.setTitleColor(getResources().getColor(R.color.black));
        navigationBar.setSepLineVisible(true);
        navigationBar.setLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OtherFansListActivity.this.finish();
            }
        });
    }

    private void initView() {
        View rootView = getLayoutInflater().inflate(R.layout.activity_userpage_myfans_list, null);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefreshlayout_my_fans);
        refreshLayout.setColorSchemeResources(R.color.green_normal);
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down calls presenter.block(uid) with the uid from the Intent.
                presenter.block(uid);
            }
        });
        blankView = (LinearLayout) rootView.findViewById(R.id.myfans_blank);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_userpage_myfans_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // This is the same manager installed one line above, held in a final local for use inside
        // the listener.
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
                // There is no in-progress flag, so every idle stop at the bottom calls follow(uid)
                // again. With 15 rows and row 14 last on screen, 14 >= 14 fires the call.
                if (itemCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisiblePosition >= totalCount - 1) {
                    presenter.follow(uid);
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

    public void stopRefresh() {
        // The null check makes the call a no-op if it arrives before initView has assigned the
        // layout.
        if (refreshLayout != null)
            refreshLayout.setRefreshing(false);
    }

    public void setBlankVisible(boolean isVisible) {
        // GONE removes the blank view from layout, not just from sight.
        if (isVisible) {
            blankView.setVisibility(View.VISIBLE);
        } else {
            blankView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new OtherFansListPresenter(this);
    }

    /**
     * Exposes the list so the presenter can reach it directly.
     */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
