/*
 * Screen listing topics for one tag, paged from the server in batches and shown in a RecyclerView
 * under a pull-to-refresh layout. A refresh clears the lists and lastId and reloads from the
 * start. Scrolling near the end calls loadMore, which resumes from lastId. The loading flag,
 * hasMore and lastId are shared between the scroll listener and the request callback.
 * onLoadFinished clears the flag and spinner after each reply, including a failure. When no topics
 * are held, a blank "no result" item is shown.
 */
package com.netease.gacha.module.topic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.common.widget.AutoSwipeRefreshLayout;
import com.netease.gacha.common.widget.CommonNetErrorView;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.base.model.CommonBlankModel;
import com.netease.gacha.module.base.viewholder.CommonBlankViewHolder;
import com.netease.gacha.module.base.viewholder.item.CommonBlankAdapterItem;
import com.netease.gacha.module.base.viewholder.item.CommonItemType;
import com.netease.gacha.module.topic.model.TopicSquareAllListModel;
import com.netease.gacha.module.topic.model.TopicSquareAllModel;
import com.netease.gacha.module.topic.request.TopicAllListRequest;
import com.netease.gacha.module.topic.viewholder.TopicSquareAllViewHolder;
import com.netease.gacha.module.topic.viewholder.item.TopicSquareAllViewHolderItem;
import com.netease.gacha.network.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class TopicTagResultActivity extends BaseActionBarActivity {
    @Bind(R.id.rv_tag_result) RecyclerView mRvTagResult;
    @Bind(R.id.swipe_layout) AutoSwipeRefreshLayout mSwipeLayout;

    /**
     * Static, so one map is shared by every instance of this activity.
     */
    private static SparseArray<Class> viewHolderTypes = new SparseArray<>();

    // item view type -> view holder class
    static {
        viewHolderTypes.put(11, TopicSquareAllViewHolder.class);
        viewHolderTypes.put(CommonItemType.TYPE_BLANK, CommonBlankViewHolder.class);
    }

    /**
     * Id of the last topic received; sent as the paging cursor and reset to null on refresh.
     */
    private String lastId;
    private List<TopicSquareAllModel> topics;
    private List<RecyclerItem> items;
    private LoadMoreAdapter adapter;

    /**
     * Set only by loadMore and cleared in onLoadFinished, so at most one load-more request is in
     * flight.
     */
    private boolean loading = false;
    private int lastVisiblePosition;
    private boolean hasMore;

    private LinearLayout tagContainer;
    private TextView tagTitleView;
    
    private String tagName;
    private String tagId;
    private int tabType;
    
    @Override
    protected void initPresenter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before setupTagHeader because the header text is taken from tagName.
        if(getIntent() != null){
        	tagName = getIntent().getStringExtra("tagName");
        	tabType = getIntent().getIntExtra("tabType", 0);
        	tagId = getIntent().getStringExtra("tagId");
        }
        setupTagHeader();
        setContentView(R.layout.activity_topic_tag_result);
        // Binding has to follow setContentView, since the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        setupViews();

        topics = new ArrayList<>();
        items = new ArrayList<>();
        // The adapter keeps a reference to items, so the load callbacks change that list in place
        // and then call notifyDataSetChanged.
        adapter = new LoadMoreAdapter(this, viewHolderTypes, items);
        mRvTagResult.setAdapter(adapter);
        // Posted to the view's message queue so the automatic refresh runs after onCreate has
        // returned and the layout is set up.
        mSwipeLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeLayout.autoRefresh();
            }
        });
    }

    private void setupViews() {
        // The spinner is shown from just below the action bar to 25dp further down.
        int start = ResourceUtil.getDimensionPixelSize(R.dimen.action_bar_height);
        int end = start + ScreenUtil.dpToPx(25.0F);
        mSwipeLayout.setProgressViewOffset(false,start,end);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvTagResult.setLayoutManager(layoutManager);

        mSwipeLayout.setColorSchemeResources(R.color.green_normal);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTopics(true);
            }
        });

        mRvTagResult.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int itemCount = recyclerView.getLayoutManager().getItemCount();
                if (hasMore) {
                    // Loads more once the user stops scrolling within ten items of the end; with
                    // 40 items, idle at position 29 or later triggers it.
                    if (lastVisiblePosition >= itemCount - 1 - 10 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        loadMore();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Kept up to date on every scroll so onScrollStateChanged can compare it when
                // scrolling stops.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
    }
    
    private void setupTagHeader() {
    	tagContainer = new LinearLayout(this);
    	tagContainer.setOrientation(LinearLayout.HORIZONTAL);
    	tagContainer.setGravity(Gravity.CENTER);
    	ImageView tagLabelImage = new ImageView(this);
    	tagLabelImage.setImageResource(R.drawable.ic_search_tag_black_s);
    	tagTitleView = new TextView(this);
    	tagTitleView.setSingleLine(true);
    	// Keeps 80dp of the screen width free beside the title; longer tag names are cut with an
    	// ellipsis.
    	tagTitleView.setMaxWidth(ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(80));
    	tagTitleView.setEllipsize(TextUtils.TruncateAt.END);
    	tagTitleView.setText(tagName);
    	tagTitleView.setTextColor(Color.BLACK);
    	tagTitleView.setTextSize(18f);
    	tagContainer.addView(tagLabelImage);
    	tagContainer.addView(tagTitleView);
    	navigationBar.setTitleView(tagContainer);
    }

    private void loadMore() {
        // Paging needs at least one topic already loaded, because lastId comes from the previous
        // batch.
        if (!hasMore || topics.size() <= 0) {
            return;
        }
        if (loading) {
            return;
        }
        loading = true;
        loadTopics(false);
    }

    protected void loadTopics(final boolean refresh) {
        if (refresh) {
            // Dropping lastId and the lists makes the request start from the first page, and the
            // adapter is told at once so the old rows disappear.
            lastId = null;
            items.clear();
            topics.clear();
            adapter.notifyDataSetChanged();
        }
        // The -1 timestamp is not positive, so TopicAllListRequest sends no lastEditTime.
        TopicAllListRequest request = new TopicAllListRequest(lastId, -1L, tagId, tabType);
        request.send(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {

                TopicSquareAllListModel temp = (TopicSquareAllListModel) result;

                if (temp != null) {
                    hasMore = temp.isHasMore();
                    List<TopicSquareAllModel> tempTopics = temp.getTopicList();
                    if (tempTopics != null && tempTopics.size() > 0) {
                        for (int i = 0; i < tempTopics.size(); i++) {
                            TopicSquareAllModel topic = tempTopics.get(i);
                            // The id of the last topic in the batch becomes the cursor for the
                            // next loadMore.
                            if (i == tempTopics.size() - 1) {
                                lastId = topic.getId();
                            }
                            items.add(new TopicSquareAllViewHolderItem(topic));
                        }
                        topics.addAll(tempTopics);
                    }
                }
                // topics can only be empty after a refresh, because loadMore returns early when it
                // is empty, so the blank item is added at most once per refresh.
                if (topics.size() == 0) {
                    CommonBlankModel blankModel = new CommonBlankModel(ScreenUtil.screenWidth, ScreenUtil.contentHeight);
                    blankModel.setResId(R.drawable.topic_tag_no_result);
                    items.add(new CommonBlankAdapterItem(blankModel));
                }

                adapter.notifyDataSetChanged();

                onLoadFinished(refresh);

            }

            @Override
            public void onError(int errorCode, String msg) {
                // The loading flag and spinner are reset on failure as well, so a later scroll or
                // pull can try again.
                onLoadFinished(refresh);
                showNetError();
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * Adds a retry handler to the base error view; retry hides the error, shows the loading view
     * and reloads from the start.
     */
    public void showNetError() {
        super.showNetError();
        setNetErrorClickListener(new CommonNetErrorView.RetryListener() {
            @Override
            public void onRetry() {
                hideNetError();
                showLoading();
                loadTopics(true);
            }
        });
    }

    /**
     * The bundle is expected to carry "tagName", "tabType" and "tagId", which onCreate reads back.
     */
    public static void start(Context context,Bundle bundle){
        Intent intent = new Intent(context,TopicTagResultActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void onLoadFinished(boolean refresh) {
        // loading and the retry's loading view are always reset; the spinner is stopped only for
        // a refresh.
        loading = false;
        hideLoading();
        if (refresh) {
            mSwipeLayout.setRefreshing(false);
        }
    }
}
