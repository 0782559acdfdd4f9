/*
 * Fetches one tab's ranking list in windows of rankings and turns each response into RecyclerView
 * items for the fragment. reload() resets the window and the counters, then sends a request. On
 * success, a response read while startIndex is 0 builds a new item list and LoadMoreAdapter and
 * hands them to the fragment; any later response goes to appendItems, which extends the list and
 * moves the window forward. The loading flag is set before each request and cleared in both
 * callbacks, and it gates reload, loadNextPage and the refresh event. EventBus handlers,
 * registered in onCreate, trigger reloads and paging and update support and follow state on items
 * already shown.
 */
package com.netease.gacha.module.discovery.presenter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.base.model.CommonNetErrorModel;
import com.netease.gacha.module.base.viewholder.CommonNetErrorViewHolder;
import com.netease.gacha.module.base.viewholder.item.CommonItemType;
import com.netease.gacha.module.base.viewholder.item.CommonNetErrorAdapterItem;
import com.netease.gacha.module.discovery.activity.IllustrationRankListFragment;
import com.netease.gacha.module.discovery.model.EventLoadMoreRankListModel;
import com.netease.gacha.module.discovery.model.EventRefreshRankListModel;
import com.netease.gacha.module.discovery.model.RankListModel;
import com.netease.gacha.module.discovery.model.RankingModel;
import com.netease.gacha.module.discovery.request.RankListRequest;
import com.netease.gacha.module.discovery.viewholder.DiscoveryRankListTimeSelectViewHolder;
import com.netease.gacha.module.discovery.viewholder.RankListCalculateViewHoder;
import com.netease.gacha.module.discovery.viewholder.RankListLoadmoreViewHolder;
import com.netease.gacha.module.discovery.viewholder.RankListPicViewHoder;
import com.netease.gacha.module.discovery.viewholder.RankListTopPicViewHoder;
import com.netease.gacha.module.discovery.viewholder.item.DiscoveryRankListTimeSelectViewHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.RankListCalculateViewHoderItem;
import com.netease.gacha.module.discovery.viewholder.item.RankListLoadmoreViewHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.RankListPicViewHoderItem;
import com.netease.gacha.module.discovery.viewholder.item.RankListTopPicHoderItem;
import com.netease.gacha.module.discovery.viewholder.item.ViewItemType;
import com.netease.gacha.module.login.model.EventLoginSuccess;
import com.netease.gacha.module.mainpage.model.EventUpdatePost;
import com.netease.gacha.module.userpage.model.EventRequestAddFocus;
import com.netease.gacha.module.userpage.model.EventRequestRemoveFocus;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for one illustration ranking tab. The list holds a time-select header at index 0, up
 * to three top items, then grid items. A calculate item, a load-more item or the load-complete footer
 * closes it.
 */
public class IllustrationRankListPresenter extends BasePresenter<IllustrationRankListFragment> implements DiscoveryFooterActions {

    /**
     * Maps each item view type to the view holder class the adapter builds for it. It is static,
     * so every presenter shares it, and the static block fills it once.
     */
    private static SparseArray<Class> viewHolderTypes = new SparseArray<>();

    static {
        viewHolderTypes.put(ViewItemType.ITEM_RANK_LIST_TIME, DiscoveryRankListTimeSelectViewHolder.class);
        viewHolderTypes.put(ViewItemType.ITEM_RANK_LIST_TOP_PIC, RankListTopPicViewHoder.class);
        viewHolderTypes.put(ViewItemType.ITEM_RANK_LIST_PIC, RankListPicViewHoder.class);
        viewHolderTypes.put(ViewItemType.ITEM_RANK_LIST_CALCULATE, RankListCalculateViewHoder.class);
        viewHolderTypes.put(CommonItemType.TYPE_NET_ERROR, CommonNetErrorViewHolder.class);
        viewHolderTypes.put(ViewItemType.ITEM_RANK_LIST_LOADMORE, RankListLoadmoreViewHolder.class);
    }

    private LoadMoreAdapter loadMoreAdapter;
    private List<RecyclerItem> items;
    /**
     * True from the moment a request is sent until its callback ends. While it is set, reload,
     * loadNextPage and both list events do nothing.
     */
    private boolean loading = false;

    private int endIndex;//提交请求时使用的endIndex
    private int startIndex;//提交请求时使用的startIndex
    /**
     * Successful responses since the last reload(). It is reset to 0 there, and appendItems adds
     * a load-more item when it reaches 6.
     */
    private int requestCount = 0;
    /**
     * Tab index. reload() overwrites it with target.getPosition(). appendItems uses a lower item
     * cap for the calculate item when it is 0.
     */
    private int type;
    /**
     * Read from the fragment arguments under "mark" and replaced by refresh events. It stays null
     * when no arguments are set.
     */
    private String mark;
    /**
     * Last successful response. It may be null, and loadNextPage then does nothing.
     */
    private RankListModel rankListModel;
    /**
     * Set on each first page from whether mark equals "current". It is passed into the top and
     * picture items and decides between the calculate item and the load-complete footer.
     */
    private boolean showingCurrent = false;
    /**
     * Counts presenters created in the process. Each one keeps the value it had at construction as
     * instanceId, so the first presenter gets 0 and the second gets 1.
     */
    private static int instanceCounter = 0;
    /**
     * Goes into the header item and into the error item's refresh event, so onEvent can ignore
     * refresh events carrying another presenter's id.
     */
    private int instanceId = 0;

    public IllustrationRankListPresenter(IllustrationRankListFragment fragment,int type) {
        super(fragment);
        instanceId = instanceCounter;
        instanceCounter++;
        items = new ArrayList<>();
        this.type = type;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // With no arguments, mark stays null and showingCurrent becomes false on the first page.
        Bundle bundle = target.getArguments();
        if (bundle != null)
            mark = bundle.getString("mark");
        // Event handlers run only between this call and the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void refresh() {
        reload();
    }

    @Override
    public void reload() {
        if (!loading) {
            loading = true;
            // The type is re-read from the fragment on every reload. Requests and event matching
            // then use whatever position the fragment reports.
            type = target.getPosition();
            startIndex = 0;
            // The first window is 0 to 10. appendItems later slides it by the number of rankings
            // each response returns.
            endIndex = 10;
            requestCount = 0;
            requestRankList(type, startIndex, endIndex, mark);
        }
    }

    private void requestRankList(final int type, final int startIndex, final int endIndex, final String mark) {
        RankListRequest rankListRequest = new RankListRequest(type, startIndex, endIndex, mark);
        rankListRequest.send(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // Runs on both paths because onEvent(EventRefreshRankListModel) shows the dialog
                // before it reloads.
                DialogUtil.dismissLoadingDialog();
                rankListModel = (RankListModel) data;
                // Counted even when the response is null.
                requestCount++;
                // A null model changes no items, but refreshing still stops and loading is still
                // cleared.
                if (rankListModel != null) {
                    // This reads the field, not the parameter. It is 0 only after reload(),
                    // because appendItems moves it forward.
                    if (IllustrationRankListPresenter.this.startIndex == 0) {//第一页
                        target.setupLayoutManager();
                        items = new ArrayList<>();
                        loadMoreAdapter = new LoadMoreAdapter(target.getActivity(), viewHolderTypes, items) {
                            @Override
                            public void onViewAttachedToWindow(BaseViewHolder holder) {
                                // Every holder spans the full grid width except picture items. A
                                // holder at position items.size(), one past the last list item,
                                // also goes full width. For example, with 5 items, position 5
                                // spans fully.
                                fullSpanIfNeeded(holder);
                            }

                            public void fullSpanIfNeeded(BaseViewHolder holder) {
                                // The base attach handling runs before the span is changed.
                                super.onViewAttachedToWindow(holder);
                                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                                if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams && (items.size() == holder.getLayoutPosition() || !(items.get(holder.getLayoutPosition()) instanceof RankListPicViewHoderItem))) {
                                    StaggeredGridLayoutManager.LayoutParams p =
                                            (StaggeredGridLayoutManager.LayoutParams) lp;
                                    p.setFullSpan(true);
                                }
                            }
                        };
                        // This is set before the header and top items are built, because they take
                        // it as an argument.
                        showingCurrent = "current".equals(mark);
                        // The header always sits at index 0. appendItems relies on this: the list
                        // is never empty there, so reading its last element is defined.
                        items.add(new DiscoveryRankListTimeSelectViewHolderItem(rankListModel.getCurrentMarkShow(), rankListModel.getRankingMarks(), IllustrationRankListPresenter.this.type,instanceId));
                        addTopItems();
                    } else {
                        // Later responses hold only their own window, so every ranking in them
                        // becomes a picture item.
                        appendItems(0);
                    }
                }
                target.stopRefreshing();
                IllustrationRankListPresenter.this.loading = false;
            }

            @Override
            public void onError(int code, String message) {
                DialogUtil.dismissLoadingDialog();
                // Any exception while building the error view is swallowed. The finally block
                // still stops refreshing and clears loading.
                try {
                    target.setupLayoutManager();
                    items = new ArrayList<>();
                    loadMoreAdapter = new LoadMoreAdapter(target.getActivity(), viewHolderTypes, items) {
                        @Override
                        public void onViewAttachedToWindow(BaseViewHolder holder) {
                            fullSpanIfNeeded(holder);
                        }

                        public void fullSpanIfNeeded(BaseViewHolder holder) {
                            super.onViewAttachedToWindow(holder);
                            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams && (items.size() == holder.getLayoutPosition() || !(items.get(holder.getLayoutPosition()) instanceof RankListPicViewHoderItem))) {
                                StaggeredGridLayoutManager.LayoutParams p =
                                        (StaggeredGridLayoutManager.LayoutParams) lp;
                                p.setFullSpan(true);
                            }
                        }
                    };
                    // A single error item sized to the screen width and to the screen height minus
                    // 110 dp. Its refresh event carries this presenter's type, mark and
                    // instanceId. Because the list then has one item, that event passes the
                    // items.size() == 1 test in onEvent even with an unchanged mark.
                    items.add(new CommonNetErrorAdapterItem(new CommonNetErrorModel(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight() - ScreenUtil.dpToPx(110), new EventRefreshRankListModel(IllustrationRankListPresenter.this.type, IllustrationRankListPresenter.this.mark,instanceId))));
                    target.setAdapter(loadMoreAdapter);
                } catch (Exception e) {
                } finally {
                    target.stopRefreshing();
                    IllustrationRankListPresenter.this.loading = false;
                }
            }
        });
    }

    /**
     * Up to three rankings become top items, and only the first is flagged as leading.
     * getRankings() must not be null here. With 10 rankings, 3 become top items and appendItems(3)
     * adds the other 7 as picture items.
     */
    private void addTopItems() {
        List<RankingModel> rankingModels = rankListModel.getRankings();
        for (int i = 0; i < 3; i++) {
            if (i < rankingModels.size()) {
                items.add(new RankListTopPicHoderItem(rankingModels.get(i), showingCurrent, i == 0));
            }
        }
        // With three or fewer rankings, the list ends with the calculate item ("current" mark) or
        // the load-complete footer.
        if (rankingModels.size() > 3) {
            appendItems(3);
        } else if (showingCurrent) {
            items.add(new RankListCalculateViewHoderItem());
        } else {
            loadMoreAdapter.setFooterType(LoadMoreAdapter.FOOTER_LOAD_COMPLETE);
        }
        // The adapter is attached only after all items are in place. This is why appendItems(3)
        // skips notifyDataSetChanged.
        target.setAdapter(loadMoreAdapter);
    }

    /**
     * Adds rankings from index start as grid items, then either moves the request window forward
     * or closes the list with a calculate item or the load-complete footer.
     */
    private void appendItems(int start) {
        List<RankingModel> rankingModels = rankListModel.getRankings();
        // A trailing load-more item is removed so that new rankings follow the last picture item
        // directly.
        if (items.get(items.size() - 1) instanceof RankListLoadmoreViewHolderItem) {
            items.remove(items.size() - 1);
        }
        if (rankingModels != null) {
            int rankingSize = rankingModels.size();
            for (int i = start; i < rankingSize; i++) {
                items.add(new RankListPicViewHoderItem(rankingModels.get(i), showingCurrent));
            }

            if (rankListModel.isHasMore()) {
                // The item is added only when exactly six responses have arrived since reload. The
                // next append removes it, and it is not added again.
                if (requestCount == 6) {
                    items.add(new RankListLoadmoreViewHolderItem(type));
                }
                // The window moves by the size of this response. After the first page, with
                // endIndex 10 and 10 rankings received, startIndex becomes 10 and endIndex becomes
                // 20.
                int temp = endIndex + rankingModels.size();
                startIndex = endIndex;
                endIndex = temp;
            } else {
                // When the list is finished and the mark is "current", a type other than 0 gets
                // the calculate item below 101 items. Type 0 gets it below 31 items and otherwise
                // gets the footer, so 31 items lead to the footer.
                if (showingCurrent && items.size() < 101 && type != 0) {
                    items.add(new RankListCalculateViewHoderItem());
                }
                if (showingCurrent && type == 0) {
                    if (items.size() < 31) {
                        items.add(new RankListCalculateViewHoderItem());
                    } else {
                        loadMoreAdapter.setFooterType(LoadMoreAdapter.FOOTER_LOAD_COMPLETE);
                    }
                }
                // For a past mark, or a list of 101 or more items, the list always ends with
                // the load-complete footer.
                if (!showingCurrent || items.size() >= 101) {
                    loadMoreAdapter.setFooterType(LoadMoreAdapter.FOOTER_LOAD_COMPLETE);
                }
            }
            // start is 0 only for later pages, whose adapter is already attached. First-page items
            // are shown through setAdapter in addTopItems.
            if (start == 0) {
                loadMoreAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void loadNextPage() {
        // The loading check allows only one request at a time. Without a response reporting more
        // rankings, nothing is sent.
        if (!loading && rankListModel != null && rankListModel.isHasMore()) {
            loading = true;
            requestRankList(type, startIndex, endIndex, mark);
        }
    }

    @Override
    public int getRequestCount() {
        return requestCount;
    }

    public void onEvent(EventRefreshRankListModel model) {
        // Matches on type and on instanceId. It reloads when only one item is shown (the error
        // item) or when the mark changed. getMark() must be non-null.
        if (model.getType() == type && instanceId == model.getInstanceId() && !loading && (items.size() == 1 || !model.getMark().equals(mark))) {
            // The dialog is dismissed in whichever callback the reload gets.
            DialogUtil.showLoadingDialog(target.getActivity());
            items.clear();
            loadMoreAdapter.notifyDataSetChanged();
            // The mark is updated before reload(), so the new request and the new header use it.
            mark = model.getMark();
            reload();
        }
    }

    /**
     * Only the type is matched, not instanceId, so every registered presenter with this type pages
     * forward.
     */
    public void onEvent(EventLoadMoreRankListModel model) {
        if (model.getType() == type) {
            if (rankListModel != null && rankListModel.isHasMore() && !loading) {
                loadNextPage();
            }
        }
    }

    public void onEventMainThread(EventUpdatePost event) {
        // Delete events are ignored. Support events update the first ranking whose id equals the
        // post id, then stop searching.
        if (event.isDelete()) {//说明是作品删除
        } else {//作品支持
            for (RecyclerItem item : items) {
                if (item.getDataModel() instanceof RankingModel) {
                    RankingModel rankingModel = (RankingModel) item.getDataModel();
                    if (event.getPostModel().getId().equals(rankingModel.getId())) {
                        rankingModel.setHasSupport(event.getPostModel().isSupport());
                        loadMoreAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    public void onEventMainThread(EventLoginSuccess event) {
        // Position 1 is the first item after the header.
        loadMoreAdapter.notifyItemChanged(1);
    }

    public void onEventMainThread(EventRequestAddFocus event) {
        // Only index 1, the first item after the header, is checked. Follow changes for any other
        // author are not shown.
        RecyclerItem item = items.size() > 1 ? items.get(1) : null;
        if (item != null && item.getDataModel() instanceof RankingModel) {
            RankingModel rankingModel = (RankingModel) item.getDataModel();
            if (event.getmFocusModel().getUid().equals(rankingModel.getAuthor().getUid())) {
                rankingModel.getAuthor().setRelationType(event.getmFocusModel().getInterestState());
                loadMoreAdapter.notifyDataSetChanged();
            }
        }
    }

    public void onEventMainThread(EventRequestRemoveFocus event) {
        // Same check as for adding a follow: only the item at index 1 is compared and updated.
        RecyclerItem item = items.size() > 1 ? items.get(1) : null;
        if (item != null && item.getDataModel() instanceof RankingModel) {
            RankingModel rankingModel = (RankingModel) item.getDataModel();
            if (event.getmFocusModel().getUid().equals(rankingModel.getAuthor().getUid())) {
                rankingModel.getAuthor().setRelationType(event.getmFocusModel().getInterestState());
                loadMoreAdapter.notifyDataSetChanged();
            }
        }
    }
}
