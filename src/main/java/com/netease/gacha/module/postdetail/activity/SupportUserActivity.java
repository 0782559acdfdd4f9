/*
 * Pulling down calls loadUsers(true), and the scroll listener calls requestNextPage;
 * SupportUserPresenter does the loading in both cases. launch passes the post ID and the support
 * count as extras. The count only chooses the title: the plain title when it is 0 or missing,
 * otherwise a title with the count formatted in. setAdapter and stopRefreshing are how the list
 * gets its adapter and how the refresh spinner is ended.
 */
package com.netease.gacha.module.postdetail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.postdetail.presenter.PostBarView;
import com.netease.gacha.module.postdetail.presenter.SupportUserPresenter;
import com.netease.gacha.module.postdetail.viewholder.decoration.SupportUserDecoration;

/**
 * List of users who supported a post, with pull-to-refresh and paged loading.
 */
public class SupportUserActivity extends BaseActionBarActivity<PostBarView>
{
	public static void launch(Context context, String postID, int supportCount)
	{
		Intent intent = new Intent(context, SupportUserActivity.class);
		intent.putExtra("postID", postID);
		intent.putExtra("com.netease.gacha.EXTRA_supportCount", supportCount);
		context.startActivity(intent);
	}

	/**
	 * The title bar and views are set up before showUsers, so the list and refresh layout exist by
	 * the time the presenter starts.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initTitleBar();
		initViews();

		presenter.showUsers();
	}

	private void initTitleBar()
	{
		// The back button's listener is handed to the presenter.
		setNaviBackBtnLsn(presenter);
		int supportCount = getIntent().getIntExtra("com.netease.gacha.EXTRA_supportCount", 0);
		if(supportCount == 0)
			navigationBar.setTitle(R.string.support_user_title);
		else
			navigationBar.setTitle(StringUtil.getFormattedString(R.string.support_user_title_with_count, supportCount));
		this.setNeedNavigation(true);
	}

	private SwipeRefreshLayout refreshLayout;
	private RecyclerView recyclerView;
	
	private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
	/**
	 * Updated on every onScrolled callback and read when scrolling settles, so it reflects the
	 * last row actually shown.
	 */
	private int lastVisiblePosition;

	private void initViews()
	{
		this.setContentView(R.layout.activity_support_user);

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_content);
		recyclerView = (RecyclerView) findViewById(R.id.rv_content);

		refreshLayout.setColorSchemeResources(R.color.green_normal);
		refreshLayout.setEnabled(true);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				// A pull-down asks the presenter for the users again, passing true.
				presenter.loadUsers(true);
			}
		});

		LinearLayoutManager layoutManager = new LinearLayoutManager(SupportUserActivity.this, LinearLayoutManager
				.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		SupportUserDecoration decoration = new SupportUserDecoration(this);
		recyclerView.addItemDecoration(decoration);

		recyclerView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent)
			{
				// Returning true consumes the touch, so the list ignores touches while the
				// presenter is loading.
				return presenter.isLoading();
			}
		});

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState)
			{
				super.onScrollStateChanged(recyclerView, newState);
				scrollState = newState;
				RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
				int visibleItemCount = layoutManager.getChildCount();
				int totalItemCount = layoutManager.getItemCount();

				// Asks for the next page once scrolling stops with the last item visible; with 20 items,
				// last visible position 19 meets 20 - 1. An empty list never triggers it.
				if (visibleItemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisiblePosition >=
						totalItemCount - 1))
				{
					presenter.requestNextPage();
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy)
			{
				super.onScrolled(recyclerView, dx, dy);
				LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
				lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
			}
		});
	}

	@Override
	protected void initPresenter()
	{
		presenter = new SupportUserPresenter(this);
	}

	public void setAdapter(LoadMoreAdapter adapter)
	{
		recyclerView.setAdapter(adapter);
	}

	/**
	 * Does nothing if refreshLayout hasn't been assigned yet, because initViews hasn't run.
	 */
	public void stopRefreshing()
	{
		if (null != refreshLayout)
			refreshLayout.setRefreshing(false);
	}
}
