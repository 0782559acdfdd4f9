/*
 * Drives the daily hot-article list: onCreate registers on the event bus and builds the item list
 * and LoadMoreAdapter, and initData attaches the adapter and starts refresh. refresh sends one
 * request at a time. On success it rebuilds the rows as top entries for the first three articles,
 * a subtitle before the fourth and plain rows after it. On error it replaces everything with a
 * single net-error row. A refresh event from the bus triggers refresh again, and onDestroy
 * unregisters.
 */
package com.netease.gacha.module.discovery.presenter;

import android.util.SparseArray;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.model.TypeModel;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.base.model.SubTitleModel;
import com.netease.gacha.module.base.viewholder.item.CommonItemType;
import com.netease.gacha.module.base.viewholder.item.SubTitleViewHolderItem;
import com.netease.gacha.module.discovery.activity.DiscoveryHotArticleDailyFragment;
import com.netease.gacha.module.discovery.model.EventRefreshDiscoveryHotArticleModel;
import com.netease.gacha.module.discovery.model.HotArticleModel;
import com.netease.gacha.module.discovery.request.HotArticleRequest;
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

public class DiscoveryHotArticleDailyPresenter extends BasePresenter<DiscoveryHotArticleDailyFragment> implements DiscoveryCardActions {
    /**
     * Maps each row type id to the view holder class the adapter builds for it; filled once for
     * all instances by the static block below.
     */
    private static SparseArray<Class> viewHolderTypes = new SparseArray<>();

    static {
        viewHolderTypes.put(CommonItemType.TYPE_SUBTITLE, DiscoverySubTitleOldViewHolder.class);
        viewHolderTypes.put(ViewItemType.ITEM_HOT_ARTICLE_TOPS, HotArticleTopsViewHolder.class);
        viewHolderTypes.put(ViewItemType.ITEM_HOT_ARTICLE, HotArticleViewHolder.class);
        viewHolderTypes.put(ViewItemType.ITEM_NET_ERROR, DiscoveryHotArticleNetErrorViewHolder.class);
    }

    private List<RecyclerItem> items;
    private LoadMoreAdapter adapter;
    /**
     * Set before a request is sent and cleared first in both callbacks, so at most one request
     * from this presenter is pending.
     */
    private boolean loading = false;

    @Override
    public void initData() {
        // adapter is created in onCreate, so onCreate must have run before initData.
        view.setAdapter(adapter);
        refresh();
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void onClick(View v) {
        // Only the left navigation container is handled; any other id does nothing.
        switch (v.getId()) {
            case R.id.nav_left_container:
                view.getActivity().finish();
                break;
        }
    }

    public DiscoveryHotArticleDailyPresenter(DiscoveryHotArticleDailyFragment view) {
        super(view);
    }

    /**
     * items and adapter are created here, and initData and refresh depend on them.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);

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
        // A call made while a request is pending is dropped, not queued.
        if (!loading) {
            loading = true;
            new HotArticleRequest().sendList(new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    loading = false;
                    List<HotArticleModel> data = (List<HotArticleModel>) result;
                    // The adapter was built on this same list object, so clearing and refilling it
                    // is what changes the rows shown.
                    items.clear();
                    for (int i = 0; i < data.size(); i++) {
                        // Only index 2 is flagged, marking the last top entry; with fewer than
                        // three articles no entry is flagged. Example: five articles give ranks 1
                        // to 3 as top rows, a subtitle, then indexes 3 and 4 as plain rows, six
                        // items in all.
                        data.get(i).setIsLastItem(i == 2);
                        if (i < 3) {
                            data.get(i).setRank(i + 1);
                            items.add(new HotArticleTopsViewHolderItem(data.get(i)));
                        } else {
                            // Added once, just before the fourth article, so lists of three or
                            // fewer have no subtitle.
                            if (i == 3)
                                items.add(new SubTitleViewHolderItem(new SubTitleModel(SubTitleModel.MORE_HOT_ARTICLE)));
                            items.add(new HotArticleViewHolderItem(data.get(i)));
                        }
                    }
                    // The list is not paged, so no footer is shown.
                    adapter.setFooterType(LoadMoreAdapter.FOOTER_NO);
                    adapter.notifyDataSetChanged(view.getRecyclerView());
                    view.stopRefresh();
                }

                @Override
                public void onError(int errorCode, String errorString) {
                    loading = false;
                    // The earlier rows are dropped; the error row carries the type "daily".
                    items.clear();
                    ToastUtil.showToast(R.string.http_error_check_tips);
                    TypeModel typeModel = new TypeModel();
                    typeModel.setType("daily");
                    items.add(new HotArticleNetErrorViewHolderItem(typeModel));
                    adapter.setFooterType(LoadMoreAdapter.FOOTER_NO);
                    adapter.notifyDataSetChanged(view.getRecyclerView());
                    view.stopRefresh();
                }
            });
        }
    }


    /**
     * EventBus calls this on the main thread; the loading guard still applies.
     */
    public void onEventMainThread(EventRefreshDiscoveryHotArticleModel event) {
        refresh();
    }
}
