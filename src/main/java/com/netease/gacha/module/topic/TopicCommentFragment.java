/*
 * Shows one tab's paged list of topics, optionally headed by a tag row, with pull-to-refresh and
 * automatic loading as the user nears the end. The host passes tags through setTags, which resets
 * the list and requests the first page. Scrolling near the bottom calls loadMore, which requests
 * the next page using the id and edit time of the last topic received as a cursor. Each response
 * appends view items to the items list that the LoadMoreAdapter displays, and finishLoading clears
 * the in-flight flag and the refresh spinner. setTags must not be called before onActivityCreated,
 * because the lists and adapter are created there.
 */
package com.netease.gacha.module.topic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.gacha.R;
import com.netease.gacha.network.ResultCallback;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.module.base.activity.BaseFragment;
import com.netease.gacha.module.base.model.CommonBlankModel;
import com.netease.gacha.module.base.viewholder.CommonBlankViewHolder;
import com.netease.gacha.module.base.viewholder.item.CommonBlankAdapterItem;
import com.netease.gacha.module.base.viewholder.item.CommonItemType;
import com.netease.gacha.module.topic.request.TopicAllListRequest;
import com.netease.gacha.module.topic.model.TopicSquareAllListModel;
import com.netease.gacha.module.topic.model.TopicSquareAllModel;
import com.netease.gacha.module.topic.model.TopicTagModel;
import com.netease.gacha.module.topic.viewholder.TopicCommentTagsViewHolder;
import com.netease.gacha.module.topic.viewholder.TopicSquareAllViewHolder;
import com.netease.gacha.module.topic.viewholder.item.TopicCommentTagsViewHolderItem;
import com.netease.gacha.module.topic.viewholder.item.TopicSquareAllViewHolderItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表
 */
public class TopicCommentFragment extends BaseFragment {
    /**
     * Bound in onCreateView and nulled by ButterKnife.unbind in onDestroyView, so it is usable
     * only while the view exists.
     */
    @Bind(R.id.id_stickynavlayout_innerscrollview)
    RecyclerView mRvTopicComments;
    SwipeRefreshLayout swipeLayout;
    /**
     * Read from the "TYPE" argument and stays 0 when there are no arguments; it is sent with every
     * page request and given to the tag row item.
     */
    private int type;


    private LoadMoreAdapter adapter;

    private List<TopicTagModel> tagList;
    private List<TopicSquareAllModel> topicList;
    private List<RecyclerItem> items;

    /**
     * Paging cursor: the id and edit time of the last topic in the latest page. The values null
     * and -1 ask for the first page.
     */
    private String lastTopicId;
    protected long lastEditTime = -1;
    /**
     * Server flag from the last successful response; it gates both loadMore and the scroll
     * trigger.
     */
    private boolean hasMore;

    /**
     * Updated on every scroll event and read when scrolling stops to decide whether to load more.
     */
    private int lastVisiblePosition;

    /**
     * Maps view type keys to view holder classes for the adapter; shared by every instance of this
     * fragment.
     */
    private static SparseArray<Class> viewHolderTypes = new SparseArray();

    static {
        viewHolderTypes.put(11, TopicSquareAllViewHolder.class);
        viewHolderTypes.put(6, TopicCommentTagsViewHolder.class);
        viewHolderTypes.put(CommonItemType.TYPE_BLANK, CommonBlankViewHolder.class);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("TYPE");
        }
        tagList = new ArrayList<TopicTagModel>();
        topicList = new ArrayList<TopicSquareAllModel>();
        items = new ArrayList<RecyclerItem>();
        // Runs after onCreateView, so the bound list exists here; loadData later edits items and
        // then notifies this adapter.
        adapter = new LoadMoreAdapter(getActivity(), viewHolderTypes, items);
        mRvTopicComments.setAdapter(adapter);
    }
    /**
     * Replaces the tags only when the new list is non-empty, so null or empty input keeps the
     * previous tags. In either case the list is reloaded from the first page.
     */
    public void setTags(List<TopicTagModel> list) {
        if (list != null && list.size() > 0) {
            tagList.clear();
            tagList.addAll(list);
        }
        loadData(true,true);
    }

    /**
     * isRefresh resets the cursor and clears the items before requesting, and setTags puts the tag
     * row at index 0. For example, setTags calls loadData(true, true), so items become [tags] and
     * the first page's topics follow it, while loadMore calls loadData(false, false) to append
     * topics only.
     */
    protected void loadData(final boolean isRefresh,boolean setTags) {
        if(isRefresh){
            lastTopicId=null;
            lastEditTime=-1;
            items.clear();
            topicList.clear();
            adapter.notifyDataSetChanged();
        }
        if (setTags && tagList != null && tagList.size() > 0) {
            TopicCommentTagsViewHolderItem topicCommentTagsViewHolderItem = new TopicCommentTagsViewHolderItem(tagList, type);
            items.add(0, topicCommentTagsViewHolderItem);
        }

        // After a refresh this sends a null id and -1; otherwise it sends the values recorded from
        // the previous page's last topic.
        TopicAllListRequest request = new TopicAllListRequest(lastTopicId, lastEditTime, null, type);
        request.send(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                TopicSquareAllListModel model = (TopicSquareAllListModel) result;
                if (model != null) {
                    hasMore = model.isHasMore();
                    List<TopicSquareAllModel> temp = model.getTopicList();
                    if(temp!=null&&temp.size()>0){

                        for (int i = 0; i < temp.size(); i++) {
                            TopicSquareAllModel tempModel=temp.get(i);
                            // Only the page's last topic updates the cursor; for example, a page
                            // of 20 sets it from temp.get(19).
                            if( i == temp.size() -1 ){
                                lastTopicId=tempModel.getId();
                                lastEditTime=tempModel.getLastEditTime();
                            }
                            TopicSquareAllViewHolderItem item=new TopicSquareAllViewHolderItem(tempModel);
                            items.add(item);
                        }
                        // topicList tracks the topics added to items, and loadMore and the blank
                        // check count it.
                        topicList.addAll(temp);
                    }
                }


                // When a refresh returned no topics or a null model, a blank filler item is shown
                // instead of an empty list. It is as wide as the screen and as tall as the content
                // height minus 100dp.
                if (topicList.size() == 0) {
                    CommonBlankAdapterItem blankAdapterItem = new CommonBlankAdapterItem(new CommonBlankModel(ScreenUtil.screenWidth, ScreenUtil.contentHeight - ScreenUtil.dpToPx(100.0F)));
                    items.add(blankAdapterItem);
                }
                adapter.notifyDataSetChanged();
                finishLoading(isRefresh);
            }

            @Override
            public void onError(int code, String msg) {
                // Resets the loading flag so a later scroll can retry; items already cleared by a
                // refresh stay cleared.
                finishLoading(isRefresh);
                ToastUtil.showToast(R.string.http_error);
            }
        });
    }

    /**
     * Set only by loadMore and cleared in finishLoading after success or error, so only one
     * load-more request runs at a time.
     */
    private boolean loading =false;

    private void finishLoading(boolean isRefresh) {
        loading=false;
        if (isRefresh && swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_topic_comment, container, false);
        // Found directly because it has no @Bind field. Both it and the bound list must exist
        // before setupViews uses them.
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        ButterKnife.bind(this, view);
        setupViews(view);
        return view;
    }

    private void loadMore() {
        // Does nothing when the server reported no more pages, when no topic has arrived yet (so
        // there is no cursor), or while an earlier load-more request is pending.
        if (hasMore && topicList.size() > 0) {
            if(loading) {
                return;
            }
            loading=true;
            loadData(false,false);
        }
    }

    private void setupViews(View view) {
        // 初始化RecyclerView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
                int scrollRange = 0;
                try {
                    scrollRange = super.scrollVerticallyBy(dy, recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                    Logger.logVerbose("捕获的异常"+e.toString());
                }
                return scrollRange;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvTopicComments.setLayoutManager(linearLayoutManager);
        swipeLayout.setColorSchemeResources(R.color.green_normal);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads from the first page and re-adds the tag row.
                loadData(true,true);
            }
        });
        mRvTopicComments.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int itemCount = recyclerView.getLayoutManager().getItemCount();
                if(hasMore){
                    // Fires once scrolling stops with the last visible position inside the final
                    // eleven items; for example, with 30 items, position 19 or later loads more.
                    if (lastVisiblePosition >= itemCount - 10 - 1 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // 加载更多
                        loadMore();
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager lManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastVisiblePosition = lManager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * There is no presenter; this fragment sends its requests itself in loadData.
     */
    @Override
    protected void initPresenter() {

    }
}
