/*
 * Shows the weekly hot-article list with a local cache. initData shows a loading dialog and
 * creates a HotArticleDataManager for the current account. When the network is available and wifi
 * is connected, it clears the cache and requests fresh data. Otherwise it loads the cached list
 * asynchronously, and an empty cache falls back to a request. A successful request writes the data
 * back to the cache and rebuilds the rows. An error shows a single net-error row typed "week". The
 * bus refresh event and the loading flag work as in the daily list.
 */
package com.netease.gacha.module.discovery.presenter;

import android.util.SparseArray;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.NetworkUtil;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.model.TypeModel;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.base.model.SubTitleModel;
import com.netease.gacha.module.base.viewholder.item.CommonItemType;
import com.netease.gacha.module.base.viewholder.item.SubTitleViewHolderItem;
import com.netease.gacha.module.discovery.activity.DiscoveryHotArticleWeeklyFragment;
import com.netease.gacha.module.discovery.data.HotArticleDataManager;
import com.netease.gacha.module.discovery.model.EventRefreshDiscoveryWeekHotArticleModel;
import com.netease.gacha.module.discovery.model.HotArticleModel;
import com.netease.gacha.module.discovery.request.WeekHotArticleRequest;
import com.netease.gacha.module.discovery.viewholder.DiscoveryHotArticleNetErrorViewHolder;
import com.netease.gacha.module.discovery.viewholder.DiscoverySubTitleOldViewHolder;
import com.netease.gacha.module.discovery.viewholder.HotArticleTopsViewHolder;
import com.netease.gacha.module.discovery.viewholder.HotArticleViewHolder;
import com.netease.gacha.module.discovery.viewholder.item.HotArticleNetErrorViewHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.HotArticleTopsViewHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.HotArticleViewHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.ViewItemType;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryHotArticleWeeklyPresenter extends BasePresenter<DiscoveryHotArticleWeeklyFragment> implements DiscoveryCardActions {
    /**
     * Row type id to view holder class, shared by all instances and filled once below.
     */
    private static SparseArray<Class> viewHolderTypes = new SparseArray<>();

    static {
        viewHolderTypes.put(CommonItemType.TYPE_SUBTITLE, DiscoverySubTitleOldViewHolder.class);
        viewHolderTypes.put(ViewItemType.ITEM_HOT_ARTICLE_TOPS, HotArticleTopsViewHolder.class);
        viewHolderTypes.put(ViewItemType.ITEM_HOT_ARTICLE, HotArticleViewHolder.class);
        viewHolderTypes.put(ViewItemType.ITEM_NET_ERROR, DiscoveryHotArticleNetErrorViewHolder.class);
    }

    /**
     * Holds the last fetched article list; emptied when a request fails.
     */
    private List<HotArticleModel> hotArticles;
    private List<RecyclerItem> items;
    private LoadMoreAdapter adapter;
    private boolean loading = false;
    /**
     * Null until initData runs; both loadFromCache and refresh's success path use it.
     */
    private HotArticleDataManager cacheLoader;

    @Override
    public void initData() {
        view.setAdapter(adapter);

        DialogUtil.showLoadingDialog(view.getContext());
        // refresh's success path writes through cacheLoader, which only exists once initData
        // has run.
        cacheLoader = new HotArticleDataManager(view.getActivity(), SessionCache.getAccountKey());
        // Fetch fresh data when both network checks pass, otherwise show the cached list
        if (NetworkUtil.isNetworkAvailable(view.getActivity()) && NetworkUtil.isWifiConnected(view.getActivity())) {
            // The cache is emptied before the request, so after a successful reply it holds only
            // the new list.
            cacheLoader.deleteAll();
            refresh();
        }else{
            loadFromCache();
        }
    }


    private void loadFromCache() {
        cacheLoader.queryItemsAsync(new HotArticleDataManager.QueryCallback() {
            @Override
            public void onItemsLoaded(List<HotArticleModel> items) {
                // Turns on the update-time display for the cached list.
                view.setShowUpdateTime(true);
                // Copied into an ArrayList because showArticles takes that type; rank and flags
                // are then set on these models.
                ArrayList<HotArticleModel> locals = new ArrayList<>(items);
                // The outer class name is needed because the callback parameter named items hides
                // the field.
                DiscoveryHotArticleWeeklyPresenter.this.items.clear();
                showArticles(locals);
            }
        });
    }

    private void showArticles(ArrayList<HotArticleModel> locals) {
        // An empty cache falls back to a network request.
        if (locals.size() == 0){
            refresh();
        }else{
            for (int i = 0; i < locals.size(); i++) {
                HotArticleModel item = locals.get(i);
                // Rank follows list position. Example: four cached articles give three top rows
                // ranked 1 to 3, a subtitle, then one plain row ranked 4, five items in all.
                item.setRank(i + 1);
                item.setIsLastItem(i == 2);
                if (i < 3) {
                    items.add(new HotArticleTopsViewHolderItem(item));
                } else {
                    if (i == 3)
                        items.add(new SubTitleViewHolderItem(new SubTitleModel(SubTitleModel.MORE_HOT_ARTICLE)));
                    items.add(new HotArticleViewHolderItem(item));
                }
            }
        }
        // Runs in both branches, including right after refresh was called for an empty cache.
        adapter.setFooterType(LoadMoreAdapter.FOOTER_NO);
        adapter.notifyDataSetChanged(view.getRecyclerView());
        DialogUtil.dismissLoadingDialog();
        view.stopRefreshing();
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_left_container:
                view.getActivity().finish();
                break;
        }
    }

    public DiscoveryHotArticleWeeklyPresenter(DiscoveryHotArticleWeeklyFragment view) {
        super(view);
    }

    /**
     * Lists and adapter are created here, before initData uses them.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);

        hotArticles = new ArrayList<>();
        items = new ArrayList<>();
        adapter = new LoadMoreAdapter(view.getActivity(), viewHolderTypes, items);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void refresh() {
        // A call while a request is pending is dropped.
        if (!loading) {
            loading = true;
            new WeekHotArticleRequest().sendList(new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    loading = false;
                    view.setShowUpdateTime(true);
                    List<HotArticleModel> data = (List<HotArticleModel>) result;
                    // The new list is written to the cache with no callback, so the rows are built
                    // without waiting for the write.
                    cacheLoader.updateItemsAsync(data, null);
                    items.clear();
                    for (int i = 0; i < data.size(); i++) {
                        // Replaced with the full list on every pass, so it ends holding all of
                        // data; an empty reply leaves it unchanged.
                        hotArticles.clear();
                        hotArticles.addAll(data);
                        // Rank and the last-top flag are set before the row wraps the model.
                        data.get(i).setRank(i + 1);
                        data.get(i).setIsLastItem(i == 2);
                        if (i < 3) {
                            items.add(new HotArticleTopsViewHolderItem(data.get(i)));
                        } else {
                            if (i == 3)
                                items.add(new SubTitleViewHolderItem(new SubTitleModel(SubTitleModel.MORE_HOT_ARTICLE)));
                            items.add(new HotArticleViewHolderItem(data.get(i)));
                        }
                    }
                    adapter.setFooterType(LoadMoreAdapter.FOOTER_NO);
                    adapter.notifyDataSetChanged(view.getRecyclerView());
                    DialogUtil.dismissLoadingDialog();
                    view.stopRefreshing();
                }

                @Override
                public void onError(int errorCode, String errorString) {
                    loading = false;
                    // Hides the update time, since the error row replaces the list.
                    view.setShowUpdateTime(false);
                    items.clear();
                    hotArticles.clear();
                    TypeModel typeModel = new TypeModel();
                    typeModel.setType("week");
                    items.add(new HotArticleNetErrorViewHolderItem(typeModel));
                    adapter.setFooterType(LoadMoreAdapter.FOOTER_NO);
                    adapter.notifyDataSetChanged(view.getRecyclerView());
                    view.stopRefreshing();
                    DialogUtil.dismissLoadingDialog();
                }
            });
        }
    }

    /**
     * Delivered on the main thread; reloads from the network, subject to the loading guard.
     */
    public void onEventMainThread(EventRefreshDiscoveryWeekHotArticleModel event) {
        refresh();
    }
}
